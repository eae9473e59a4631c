/*
 * Runs an Alipay authorization on a new thread and passes the outcome to the AuthView callback by
 * posting it to a shared handler. The handler is bound once, when the class is loaded, to the
 * looper of the thread that loaded it, so callbacks run on that thread.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AuthUtil {
    static Handler handler = new Handler(Looper.myLooper());

    public static void zhifubao(final Activity activity, final String authInfo, final AuthView authView) {
        // authV2 is a blocking call that waits for the user to finish, so it runs on its own
        // thread rather than the caller's.
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(activity);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);

            getResult(authView, result);
        };

        Thread payThread = new Thread(authRunnable);
        payThread.start();
    }

    private static void getResult(AuthView authView, Map<String, String> result) {
        handler.post(() -> {
            AuthResult authResult = new AuthResult(result, true);
            String resultStatus = authResult.getResultStatus();
            //判断resultStatus 为“9000”且result_code为“200”，则代表授权成功
            String resultCode = authResult.getResultCode();
            // Success needs both resultStatus "9000" and resultCode "200"; any other pair reports
            // failure with empty userId and authCode.
            if (resultStatus.equals("9000") && resultCode.equals("200")) {
                authView.getRusult(true, authResult.getUserId(), authResult.getAuthCode());
            } else {
                //其他状态值则为授权失败
                authView.getRusult(false, "", "");
            }
        });
    }

    public interface AuthView {
        void getRusult(boolean isSucc, String userId, String authCode);
    }
}
