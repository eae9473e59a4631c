/*
 * Keeps one process-wide WebSocket to the NetConfig host and port, and forwards incoming text
 * frames to EventBus. connect() starts an OkHttp handshake and records it in mPendingSocket. The
 * listener's onOpen moves it into mWebSocket and creates the message buffer, and only then can
 * sendMessage write. close() cancels a pending handshake, closes an open socket with code 1000 and
 * drops the buffer. The listener calls close() on closing and on failure, so a later connect or
 * sendMessage starts a new connection. Shared fields are changed under the instance lock.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.EventError;

/**
 * 使用OkHttp建立WebSocket连接
 */
public class OkhttpWebSocketUtil {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkhttpWebSocketUtil mInstance;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * WebSocket
     */
    private WebSocket mWebSocket;

    /**
     * 消息构建者
     */
    private StringBuilder mMsgBuilder;

    /**
     * Socket still connecting; null once it opens or the connection is closed.
     */
    private WebSocket mPendingSocket;

    private OkhttpWebSocketUtil(Context context) {

        mContext = context;

    }

    /**
     * 获取实例
     */
    public static OkhttpWebSocketUtil getInstance(Context context) {

        if (null == mInstance) {

            synchronized (OkhttpWebSocketUtil.class) {

                if (null == mInstance) {

                    // Only the first caller's Context is kept, and the contexts passed in later
                    // calls are ignored.
                    mInstance = new OkhttpWebSocketUtil(context);

                }

            }

        }

        return mInstance;

    }

    /**
     * 建立连接
     */
    public synchronized void connect() {

        // While a connection is still pending, further calls do nothing. mWebSocket is set only
        // once onOpen fires.
        if (null != mPendingSocket) {

            return;

        }

        OkHttpClient client = new OkHttpClient();

        MyWebSocketListener listener = new MyWebSocketListener();

        Request request = new Request.Builder()

                .url(NetConfig.wokerman_host+":"+NetConfig.wokerman_port)

                .build();


        // newWebSocket returns at once. The handshake runs on OkHttp threads and reports to the
        // listener.
        mPendingSocket = client.newWebSocket(request, listener);

    }

    /**
     * 发送文本消息
     */
    public synchronized void sendMessage(String msg) {

        // A message sent before onOpen is not queued. It only triggers connect, which does nothing
        // while a handshake is pending, and is then dropped, so the caller must send it again
        // after the socket opens.
        if (null == mWebSocket || null == mMsgBuilder) {

            connect();

            return;

        }

        Log.e("WebSocketUtil", "msg = " + msg);

        // The buffer is cleared first so it holds only this message.
        mMsgBuilder.delete(0, mMsgBuilder.length());

        mMsgBuilder.append(msg);

        mWebSocket.send(mMsgBuilder.toString());

    }

    /**
     * 关闭连接
     */
    public synchronized void close() {

        // A handshake that hasn't opened yet is cancelled rather than closed.
        if (null != mPendingSocket) {

            mPendingSocket.cancel();

            mPendingSocket = null;

        }

        if (null != mWebSocket) {

            mWebSocket.close(1000, null);

            mWebSocket = null;

        }

        if (null != mMsgBuilder) {

            mMsgBuilder.delete(0, mMsgBuilder.length());

            mMsgBuilder = null;

        }

    }

    /**
     * 自定义WebSocket连接监听器
     */
    private final class MyWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {

            // Callbacks run on OkHttp threads, so they take the same lock as connect, sendMessage
            // and close.
            synchronized (OkhttpWebSocketUtil.this) {

                mWebSocket = webSocket;

                mPendingSocket = null;

                if (null == mMsgBuilder) {

                    mMsgBuilder = new StringBuilder();

                }

            }

        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {

            Log.e("WebSocketUtil", "onMessage " + text);
            // Each text frame becomes an EventData on the default EventBus. Binary frames below
            // are only logged.
            EventBus.getDefault().post(new EventData(text));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

            Log.e("WebSocketUtil", "onMessage " + bytes);

        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {

            // When the peer starts closing, close() answers with code 1000 and clears all state.
            close();

            Log.e("WebSocketUtil", "onClosing code = " + code + " ," +

                    "reason = " + reason);

        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {

            Log.e("WebSocketUtil", "onClosed code = " + code + " ," +

                    "reason = " + reason);

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {

            close();

            Log.e("WebSocketUtil", "onFailure " + t.getMessage());
            // EventError is posted only when the throwable has a non-empty message. Failures
            // without one are just logged.
            if(!TextUtils.isEmpty(t.getMessage())){
                EventBus.getDefault().post(new EventError());
            }
            t.printStackTrace();

        }

    }

}
