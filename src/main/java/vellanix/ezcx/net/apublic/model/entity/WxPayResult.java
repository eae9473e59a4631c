package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event with the WeChat pay response code: 0 paid, -1 failed, -2 cancelled.
 */
public class WxPayResult {

    public int errCode;
}
