// Test harness: does the part of src/main/assets/socket.html under Robolectric, where no page script runs.
package testsupport;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebView shadow (set for all tests in robolectric.properties) that plays socket.html for
 * WebSocketUtil: loading the page "finishes" it; {@code javascript:createSocket_click('<url>')}
 * opens the web socket, {@code send_click(<json>)} sends on it, {@code onClose_click()} closes it;
 * and what the socket does comes back through the page's {@code Msg} bridge object as the page's
 * script calls it (connectSuccess, loadMsg, error, onclose, send, noConnect, close).
 */
@Implements(WebView.class)
public class SocketPage extends ShadowWebView {
    private static final String PAGE = "file:///android_asset/socket.html";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @RealObject
    private WebView view;
    private WebSocket socket;
    private boolean open;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.equals(PAGE)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                WebViewClient client = getWebViewClient();
                if (client != null) client.onPageFinished(view, url);
            });
        } else if (url.startsWith("javascript:createSocket_click('")) {
            create(url.substring(url.indexOf('\'') + 1, url.lastIndexOf('\'')));
        } else if (url.startsWith("javascript:send_click(")) {
            send(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')));
        } else if (url.equals("javascript:onClose_click()")) {
            bridge("close");
            if (socket != null) socket.close(1000, null);
        }
    }

    private synchronized void create(String url) {
        if (socket != null) socket.close(1000, null);
        socket = null;
        open = false;
        Request request;
        try {
            request = new Request.Builder().url(url.contains("://") ? url : "ws://" + url).build();
        } catch (IllegalArgumentException e) {
            bridge("error");
            bridge("onclose");
            return;
        }
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (current(ws, true)) bridge("connectSuccess");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (current(ws, true)) bridge("loadMsg", text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (current(ws, false)) bridge("onclose");
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (current(ws, false)) {
                    bridge("error");
                    bridge("onclose");
                }
            }
        });
    }

    /** Whether the event is of the page's socket (a replaced one is silent), noting if it is open. */
    private synchronized boolean current(WebSocket ws, boolean isOpen) {
        if (ws != socket) return false;
        open = isOpen;
        return true;
    }

    private synchronized void send(String text) {
        if (socket != null && open) {
            socket.send(text);
            bridge("send", text);
        } else {
            bridge("noConnect");
        }
    }

    /** Calls the page's bridge object as its script does. */
    private void bridge(String name, String... args) {
        Object msg = getJavascriptInterface("Msg");
        if (msg == null) return;
        try {
            Method method = msg.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[]{String.class});
            method.setAccessible(true);
            method.invoke(msg, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
