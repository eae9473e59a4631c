/*
 * Checks user text with a remote text spam service. The constructor fetches an access token, and
 * check posts the text and reads the verdict. Both steps do their network work in a FutureTask on
 * a new thread but block the calling thread on task.get(), so callers wait for the whole round
 * trip. The token sits in a static field, is fetched again in check only while it is empty, and is
 * added as an access_token query parameter by an OkHttp interceptor. check returns true only when
 * spam is "0".
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckTextUtil {
    private static CheckTextUtil http;
    /**
     * Holds the context from the first getInstance call; later contexts are ignored because the
     * instance already exists. It is used only for toasts.
     */
    private static Context mContext;

    /**
     * Stays empty if the constructor's fetch fails, and check then tries again.
     */
    private static String auth = "";

    public static CheckTextUtil getInstance(Context context) {
        if (http == null) {
            synchronized (CheckTextUtil.class) {
                if (http == null) {
                    http = new CheckTextUtil(context);
                }
            }
        }
        return http;
    }

    private CheckTextUtil(Context context) {
        mContext = context;

        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {

                String auth = AuthService.getAuth();
                return auth;
            }
        });
        new Thread(task).start();
        try {
            // Blocks until the token fetch ends; on failure the exception is printed and auth
            // keeps its value.
            auth = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean check(String txt) {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {

                OkHttpClient mOkHttpClient = new OkHttpClient();

                // Fetches a token here only while auth is still empty, so a non-empty token is
                // reused for every later check.
                if (TextUtils.isEmpty(auth))
                    auth = AuthService.getAuth();

                // Each call builds a fresh client with 60-second connect, read and write timeouts.
                mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        HttpUrl originalHttpUrl = originalRequest.url();

                        HttpUrl url = originalHttpUrl.newBuilder()
                                .addQueryParameter("access_token", auth)
                                .build();

                        // append the access_token query parameter to every request
                        Request.Builder requestBuilder = originalRequest.newBuilder().url(url);

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                }).connectTimeout(60000, TimeUnit.MILLISECONDS)
                        .readTimeout(60000, TimeUnit.MILLISECONDS)
                        .writeTimeout(60000, TimeUnit.MILLISECONDS)
                        .build();

                FormBody.Builder mFormBodyBuilder = new FormBody.Builder();

                mFormBodyBuilder.add("command_no", "500071");
                // The content field carries the text under check, sent alongside a fixed
                // command_no.
                mFormBodyBuilder.add("content", txt);

                RequestBody mRequestBody = mFormBodyBuilder.build();

                // The base URL comes from the baidu.aip.url system property and defaults to the
                // public endpoint. It must end with a slash for the path to join correctly.
                String url = System.getProperty("baidu.aip.url", "https://aip.baidubce.com/") + "rest/2.0/antispam/v1/spam";

                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(mRequestBody)
                        .build();

                // On an IO error the body stays empty, which the result check below treats as a
                // failed check.
                String mGson = "";
                try {
                    Response execute = mOkHttpClient.newCall(request).execute();
                    mGson = execute.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return mGson;
            }
        });
        new Thread(task).start();
        String gson = "";
        try {
            gson = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply is read in two levels: the top-level result object holds spam and labels. An
        // empty result or an empty spam returns false with only a log line and no toast.
        String result = JsonUtils.getFieldValue(gson, "result");
        if (TextUtils.isEmpty(result)) {
            Log.e("checkcontenterror", "result为空,请检查tooken或app key");
            return false;
        }
        String spam = JsonUtils.getFieldValue(result, "spam");
        if (TextUtils.isEmpty(spam)) {
            Log.e("checkcontenterror", "spam为空");
            return false;
        }
        // Only spam "0" passes. For example, spam "1" with labels containing "2" shows the
        // adult-content toast and returns false.
        if (spam.equals("0")) {
            return true;
        }
        // labels is matched by substring, so the first digit from 1 to 5 found picks the toast. If
        // none of these digits is present, false is returned with no toast.
        String labels = JsonUtils.getFieldValue(result, "labels");
        if (labels.contains("1")) {
            Toast.makeText(mContext, "提交失败,文本包含暴恐违禁内容", Toast.LENGTH_SHORT).show();
        }else if (labels.contains("2")){
            Toast.makeText(mContext, "提交失败,文本包含色情内容", Toast.LENGTH_SHORT).show();
        }else if (labels.contains("3")){
            Toast.makeText(mContext, "提交失败,文本包含政治敏感内容", Toast.LENGTH_SHORT).show();
        }else if (labels.contains("4")){
            Toast.makeText(mContext, "提交失败,文本包含恶意推广内容", Toast.LENGTH_SHORT).show();
        }else if (labels.contains("5")){
            Toast.makeText(mContext, "提交失败,文本包含低俗辱骂内容", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
