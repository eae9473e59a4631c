package cn.seldenor.yueyun.expressbus.model.bean;

/**
 * The content of the socket's isReceiving message: the order and who asks about it.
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
