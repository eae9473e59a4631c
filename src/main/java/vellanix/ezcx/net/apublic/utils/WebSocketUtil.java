/*
 * Runs a socket connection through a WebView that loads a local HTML asset, whose JavaScript does
 * the actual socket work. Java drives the page by loading javascript: URLs (connectSocket,
 * sendMsg, onClose), and the page calls back through the Msg object registered as "Msg". Incoming
 * messages are posted on EventBus as EventData. An unexpected close schedules a reconnect after
 * three seconds, while a manual close cancels pending reconnects. One shared instance is used, and
 * initWebView must be called first, because connectSocket, sendMsg and onClose do nothing while
 * webview is null.
 */
package vellanix.ezcx.net.apublic.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;

/**
 * Wokerman Socket请求的连接的工具类
 */

public class WebSocketUtil {

    private static WebSocketUtil webSocketUtil;

    private WebSocketUtil() {

    }


    public static WebSocketUtil getInstance() {
        if (webSocketUtil == null)
            synchronized (WebSocketUtil.class) {
                if (webSocketUtil == null)
                    webSocketUtil = new WebSocketUtil();
            }

        return webSocketUtil;
    }


    WebView webview;

    String url = "file:///android_asset/socket.html";

    private WebSettings webSettings;

    /**
     * Sets isFirstConncet to true so the next successful connection notifies the new listener; the
     * first connect is started from onPageFinished, once the asset page's JavaScript has loaded.
     */
    public WebSocketUtil initWebView(WebView webView, ConnectSocketListener mConnectSocketListener) {
        this.mConnectSocketListener = mConnectSocketListener;
        isFirstConncet = true;
        this.webview = webView;
        //开启javascript支持
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //创建JS调用Android代码的方法
        webview.addJavascriptInterface(new Msg(), "Msg");
        //加载本地js页面
        setAllowFile(url);
        webview.loadUrl(url);
        //如果需要直接在App内部打开其他网页，则需要添加WebViewClient类
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setAllowFile(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                connectSocket();
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        final ConnectSocketListener listener = mConnectSocketListener;
        // Detaching drops the view and listener and cancels queued reconnects; a later reattach
        // restores them and reconnects unless the socket was closed by hand.
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (webview == null) {
                    webview = (WebView) v;
                    WebSocketUtil.this.mConnectSocketListener = listener;
                    if (socketState != CLOSECONNECT) {
                        connectSocket();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (webview == v) {
                    handler.removeCallbacksAndMessages(null);
                    webview = null;
                    WebSocketUtil.this.mConnectSocketListener = null;
                }
            }
        });


        return this;
    }


    /**
     * 是否可以访问文件系统，只有本地socket页面允许
     *
     * @param url
     */
    private void setAllowFile(String url) {
        // The file access flags are on only when url is exactly the local socket page;
        // shouldOverrideUrlLoading recomputes them for every other navigation.
        webSettings.setAllowFileAccess(url.equals(this.url));
        webSettings.setAllowUniversalAccessFromFileURLs(url.equals(this.url));
        webSettings.setAllowFileAccessFromFileURLs(url.equals(this.url));
    }

    public void connectSocket() {
        // Host and port come from NetConfig and are passed to the page as a quoted JavaScript
        // string.
        String url = NetConfig.wokerman_host + ":" + NetConfig.wokerman_port;
        if (webview != null) {
            this.webview.loadUrl("javascript:createSocket_click('" + url + "')");
        }
    }

    public void sendMsg(String msg) {
        if (webview != null) {
            // msg is inserted as a raw JavaScript argument, so it must already be a valid
            // expression, such as a JSON object literal or a quoted string.
            this.webview.loadUrl("javascript:send_click(" + msg + ")");
        }
    }

    public void onClose() {
        if (webview != null) {
            this.webview.loadUrl("javascript:onClose_click()");
        }
    }


    private int NOCONNECT = 0;//未连接
    private int CLOSECONNECT = 1;//手动关闭连接
    private int CONNECTSUCCESS = 2;//连接成功
    private int CONNECTERROR = 3;
    /**
     * Set from JavaScript callbacks and from main-thread runnables; it is only compared against
     * CLOSECONNECT, to suppress reconnects after a manual close.
     */
    private int socketState = NOCONNECT;

    /**
     * JavascriptInterface methods do not run on the UI thread, so work that touches the WebView is
     * posted to this main-looper handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 供本地js页面回调的接口
     */
    class Msg {
        @JavascriptInterface
        public void loadMsg(String msg) {
            // Empty messages are dropped; all others go to EventBus subscribers of EventData.
            if (!TextUtils.isEmpty(msg)) {
                Log.e(TAG, msg);
                EventBus.getDefault().post(new EventData(msg));
            }
        }

        @JavascriptInterface
        public void error() {
            Log.e(TAG, "error");
            socketState = CONNECTERROR;
        }

        @JavascriptInterface
        public void noConnect() {
            Log.e(TAG, "重新连接");
            // Reconnects at once, with no delay, unlike onclose.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectSocket();
                }
            });

        }

        @JavascriptInterface
        public void connectSuccess() {
            Log.e(TAG, "连接成功");
            if (mConnectSocketListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isFirstConncet is checked again on the main thread, so the listener is
                        // told only once, until initWebView or a manual close sets the flag back
                        // to true.
                        if (isFirstConncet && mConnectSocketListener != null) {
                            isFirstConncet = false;
                            mConnectSocketListener.connectSuccess();
                            socketState = CONNECTSUCCESS;
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void send(String msg) {
            Log.e(TAG, msg);
        }

        @JavascriptInterface
        public void close() {
            Log.e(TAG, "手动断开了");
            socketState = CLOSECONNECT;
            isFirstConncet = true;
            //移除所有待执行的重连任务
            handler.removeCallbacksAndMessages(null);
        }

        @JavascriptInterface
        public void onclose() {
            if (socketState != CLOSECONNECT) {
                Log.e(TAG, "自动断开了");
                // After 3000 ms the state returns to NOCONNECT, the page's close handler is
                // invoked, and a new socket is requested; close() removes this task if the user
                // disconnects first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        socketState = NOCONNECT;
                        onClose();
                        connectSocket();
                    }
                }, 3000);
            }

        }


    }


    private final String TAG = getClass().getSimpleName();


    boolean isFirstConncet = false;

    ConnectSocketListener mConnectSocketListener;

    public interface ConnectSocketListener {
        void connectSuccess();
    }

    boolean coloseSocket = false;

}
