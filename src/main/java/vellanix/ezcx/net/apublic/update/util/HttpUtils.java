/*
 * Runs each download on its own new thread with a fresh OkHttp client, streaming the body in 8 KB
 * chunks into one fixed file in the cache folder. The listener hears after every chunk and once
 * more with done set; on an IO failure it hears nothing further and a toast is posted to the main
 * thread instead.
 */
package vellanix.ezcx.net.apublic.update.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Downloads a required new version while the screen shows its progress.
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Writes url to the app's cache folder as the apk, on a worker thread, telling listener how
     * far it is. A failed download shows a toast.
     */
    public static void downloadFile(final Context context, final String url, final ProgressListener listener) {
        new Thread() {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status becomes an IOException, so it takes the same failure path
                    // as a broken connection.
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed: " + response.code());
                    }
                    // contentLength() is -1 when the server sends no length, and the listener then
                    // gets -1 as total.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(new File(FileUtil.getDefaultCacheDir(), Constant.APK_NAME));
                    try {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            // Called on the worker thread, so the listener must post any view
                            // change to the main thread itself.
                            listener.update(read, total, false);
                        }
                        // Called even for an empty body, with read 0.
                        listener.update(read, total, true);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    LUtil.e(e.getMessage());
                    // Toasts need the main thread, hence the Handler on the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastSingleUtil.showShort(context, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }
}
