package cn.seldenor.yunda.driving.mode.bean;

/**
 * The content of the order-status request sent on the web socket.
 */
public class UserInfoBean {
    public int order_id;
    public int uid;
    public String token;

    public UserInfoBean(int order_id, int uid, String token) {
        this.order_id = order_id;
        this.uid = uid;
        this.token = token;
    }
}
