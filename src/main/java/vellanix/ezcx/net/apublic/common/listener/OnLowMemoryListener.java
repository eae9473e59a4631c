package vellanix.ezcx.net.apublic.common.listener;

/**
 * Simple event listener for low memory events.
 * 一个简单的接口来监听低内存事件
 */
public interface OnLowMemoryListener {

    /**
     * Called when the low-memory event is received, so the implementer can release what it holds.
     */
    void onLowMemoryReceived();
}
