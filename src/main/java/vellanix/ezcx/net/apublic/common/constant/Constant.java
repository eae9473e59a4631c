/*
 * Shared app-wide constants: status codes, content page addresses, preference key names, share
 * text, broadcast action names, update file names and a few mutable flags. All are static, so any
 * class reads them without an instance. The three non-final fields can be reassigned at runtime,
 * and every reader sees the new value.
 */
package vellanix.ezcx.net.apublic.common.constant;

public class Constant {

    /**
     * Same value as StatusCons.STATUS_SUCCESS; a change to one is not reflected in the other.
     */
    public static final int STATUS_SUCCESS = 200;// 状态码

    public static final String URL_SERVICE = "https://support-a.example/kchat/22621";

    public final static String URL_CALCULATE_REGULAR = "https://app.example/api/content/app/page?id=37";
    public final static String URL_DEPOSIT_INSTRUCTIONS = "https://app.example/api/content/app/page?id=35";
    public final static String URL_RECHARGE_INSTRUCTIONS = "https://app.example/api/content/app/page?id=36";
    public final static String URL_USER_PROTOCOL = "https://app.example/api/content/app/page?id=32";//用户协议
    public final static String URL_RETURN_PROTOCOL = "https://app.example/api/content/app/page?id=33";//退款协议

    /*sharepreferences相关*/
    public final static String SP_ADDRESS = "address";
    /**
     * Each SP_ value is a key under which a setting is stored, so renaming one leaves values saved
     * under the old key unread.
     */
    public final static String SP_LAT = "lat";
    public final static String SP_LON = "lon";
    public final static String SP_CITY = "city";
    public final static String SP_CITY_CODE = "citycode";
    public final static String SP_CITY_ADCODE = "cityadcode";
    public final static String SP_ISFIRSTRUN = "isFirstRunLead";
    public final static String SP_ISLOGIN = "isLogin";
    public final static String SP_TOKEN = "token";
    public final static String SP_USER_SIG = "user_sig";
    public final static String SP_SID = "sid";
    public final static String SP_UID = "uid";
    public final static String SP_USER = "user";
    public final static String SP_DOWNLOAD_ID = "downloadId";

    /*sharepreferences相关*/
    /*分享详情相关*/
    public final static String SHARE_TARGET_URL = "http://api.share.example/web/share-invitation/";
    public final static String SHARE_TEXT = "点击下载DemoCab乘客端";
    public final static String SHARE_TITLE = "DemoCab乘客";
    /*分享详情相关*/
    /*activity切换进入判断activity相关*/
    public static int TOLOGIN = 0x65;
    /**
     * Neither this nor TOLOGIN is final, so both can be reassigned at runtime, and code comparing
     * against them gets whatever value they hold at that moment.
     */
    public static int TO_MAINACTIVITY = 0x66;
    /*activity切换进入判断activity相关*/

    public static final String TAG_APP_MAINACTIVITY = "cn.seldenor.qunar.client.ui.activity.MainActivity";
    /**
     * Action strings are matched exactly, so the sender and the receiver must use the same
     * constant.
     */
    public final static String ACTION_SEND_ORDERS = "cn.seldenor.qunar.client.SEND_ORDERS";
    /**
     * Built from two string literals that the compiler joins into one constant.
     */
    public final static String PUCLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzl1mHMgABe0dpa/HU5b8EvqofrDFRQCTdBl2ayMX0qWNlECa0" +
            "Nc1QTz4dvKDTMZNHGvuvtapYpzIo2vPFeD60yT08Pun2LyLvbfIPbeF1bQOmSMTIsVduXiOvhEFbB6lfmG1AXF/W2cQEURa+2oOjDyCMOnJEN0NwEW1rcstAXwIDAQAB";

    public final static String WXAPP_ID = "YOUR_WECHAT_APP_ID";// 填应用AppId
    //****************************************广播相关*********************************************/
    public final static String ACTION_PASSENGER_GET_ON = "cn.seldenor.qunar.client.PASSENGER_GET_ON";//乘客上车
    public final static String ACTION_FORCE_OFFLINE = "cn.seldenor.qunar.client.FORCE_OFFLINE";//强制下班
    public final static String ACTION_DRIVER_CANCEL = "cn.seldenor.qunar.client.DRIVER_CANCEL";//司机取消
    public final static String ACTION_DRIVER_ARRIVE = "cn.seldenor.qunar.client.DRIVER_ARRIVE";
    public final static String ACTION_EXPRESSNUS_ORDER_DETAIL = "cn.seldenor.qunar.client.EXPRESSNUS_ORDER_DETAIL";//快车打车详情
    public final static String ALI_PAY_SUCCESS = "cn.seldenor.share.ALI_PAY_SUCCESS";//支付宝支付成功广播
    public final static String WX_PAY_SUCCESS = "cn.seldenor.share.WX_PAY_SUCCESS";//微信支付成功广播
    /**
     * Its value differs from WX_PAY_SUCCESS, so a receiver registered for one action does not get
     * broadcasts sent with the other.
     */
    public final static String WX_PAY_SECCSESS = "cn.seldenor.qunar.client.WX_PAY_SECCSESS";//微信支付成功广播
    //****************************************广播相关*********************************************/

    //****************************************上传更新新版本*************************************/
    public static final String APK_DIR = "seldenor";
    public static final String APK_NAME = "seldenor.apk";
    public static final String APK_UPDATE_DESC = "更新版本";
    public static final String STOPSERVICE = "STOPSERVICE";
    //****************************************上传更新新版本*************************************/
    public static final int STATUS_AUTH_FAILED = 16;
    /**
     * Not final, so it works as a switch that can be flipped at runtime.
     */
    public static boolean OCR_CONTROLLER = true;
    /*JPush 常量*/
    public final static String JPUSH_PARAM_EVENT_TYPE = "event_type";
}
