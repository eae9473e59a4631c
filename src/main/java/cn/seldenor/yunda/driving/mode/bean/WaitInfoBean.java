package cn.seldenor.yunda.driving.mode.bean;

/**
 * An order-status message from the web socket.
 */
public class WaitInfoBean {
    public DataBean data;

    public static class DataBean {
        public int order_status;
        public int stroke_status;
    }
}
