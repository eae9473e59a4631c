/*
 * A Retrofit interface for the backend calls. Each method names a path relative to the base URL
 * Retrofit is built with and either posts a caller-built RequestBody or, for the few GET methods,
 * sends no body. Every call returns an RxJava Observable that Retrofit fills by parsing the
 * response into the declared bean type; with the RxJava adapter, the request is made when the
 * Observable is subscribed. Some paths are declared twice with different result types, such as
 * express/payexpressorder for AliPayBean and WXPayBean, so the caller picks the method that
 * matches the payload it expects.
 */
package vellanix.ezcx.net.apublic.model.api;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.CancelOrderBean;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.model.entity.StrokeIdBean;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * api服务接口
 */
public interface ApiService {
    //登录
    @POST("user/signin")
    Observable<UserEntry> Login(@Body RequestBody requestBody);

    // 忘记密码
    @POST("user/forgetpassword")
    Observable<UserEntry> Forgetpassword(@Body RequestBody requestBody);

    //注册
    @POST("user/signup")
    Observable<UserEntry> Register(@Body RequestBody requestBody);

    //获取验证码
    @POST("user/sendverifycode")
    Observable<BaseBean> ObtainCode(@Body RequestBody requestBody);


    //手机号登录
    @POST("user/verifycodelogin")
    Observable<UserEntry> phoneLogin(@Body RequestBody requestBody);

    //退出登录
    @POST("user/signout")
    Observable<BaseBean> signout(@Body RequestBody requestBody);

    //修改手机号
    @POST("user/changemobile")
    Observable<BaseBean> modifyPhoneNumber(@Body RequestBody requestBody);

    //修改密码
    @POST("user/changepassword")
    Observable<BaseBean> changeLoginPassword(@Body RequestBody requestBody);

    //行驶证认证
    @POST("user/drivingpermitcertify")
    Observable<AuthBean> Drivinglicensecertify(@Body RequestBody requestBody);

    //驾驶证认证
    @POST("user/drivinglicencecertify")
    Observable<AuthBean> Drivinglicencecertify(@Body RequestBody requestBody);

    //实名验证
    @POST("user/autonym")
    Observable<RelanameAuthBean> relanameauth(@Body RequestBody requestBody);

    //紧急呼叫
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    //添加紧急联系人
    @POST("user/addemergencycontact")
    Observable<BaseBean> addEmergencyContact(@Body RequestBody requestBody);

    //车辆品牌
    @POST("car/vehiclebrandtwo")
    Observable<CartypeBean> vehiclebrand(@Body RequestBody requestBody);

    //车辆型号
    @POST("car/vehiclemodeltwo")
    Observable<CartypeBean> vehiclemodel(@Body RequestBody requestBody);

    //  车辆颜色
    @POST("car/vehiclecolor")
    Observable<ColorBean> vehiclecolor(@Body RequestBody requestBody);

    //意见反馈
    @POST("feedback/feedback")
    Observable<BaseBean> feedback(@Body RequestBody requestBody);

    //  我的银行卡
    @POST("bankcard/bankcardlists")
    Observable<BankBean> mycard(@Body RequestBody requestBody);

    //  订单记录
    @POST("order/orderlist")
    Observable<OrderEntity> getroutelist(@Body RequestBody requestBody);

    //  订单详情
    @POST("order/orderlist")
    Observable<OrderDetaileBean> orderDetaile(@Body RequestBody requestBody);

    //  银行卡绑定
    @POST("bankcard/bindbankcard")
    Observable<BaseBean> bindbank(@Body RequestBody requestBody);

    //  银行卡解绑定
    @POST("bankcard/deletecard")
    Observable<BaseBean> deletecard(@Body RequestBody requestBody);


    //获取消息列表
    @POST("message/messagelists")
    Observable<MessagessBean> Message(@Body RequestBody requestBody);

    //  标记消息已读
    @POST("message/signread")
    Observable<BaseBean> readmessage(@Body RequestBody requestBody);

    //  投诉
    @POST("report/report")
    Observable<BaseBean> complain(@Body RequestBody requestBody);

    //  投诉
    @POST("report/report")
    Observable<BaseBean> appeal(@Body RequestBody requestBody);

    //个人信息查询
    @POST("user/personalinformation")
    Observable<UserEntry> personalinformation(@Body RequestBody requestBody);

    //修改个人信息
    @POST("user/editprofile")
    Observable<UserEntry> UpdatePersonnal(@Body RequestBody requestBody);

    //  获取交易记录、、对账
    @POST("user/accountdetails")
    Observable<TransactionRecordBean> gettransactionrecordlist(@Body RequestBody requestBody);

    //  我的优惠券
    @POST("mycoupon/mycouponlists")
    Observable<CouponBean> getcouponlist(@Body RequestBody requestBody);
    //  可用的优惠券
    @POST("mycoupon/usablecouponlist")
    Observable<CouponBean> getAvailableCouponList(@Body RequestBody requestBody);
    //撤销订单
    @POST("express/cancelorderone")
    Observable<CancelOrderBean> cancelOrder(@Body RequestBody requestBody);
    //取消订单
    @POST("express/cancelorder")
    Observable<CancelOrderBean> cancelOrder_1(@Body RequestBody requestBody);
    //首页订单详情
    @POST("order/orderDriverInfo")
    Observable<DriverInfoBeans>  getDriverinfo(@Body RequestBody requestBody);
    //查询评价内容
    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean>  getEvaluate(@Body RequestBody requestBody);
    //发表评论接口
    @POST("comments/ordercomments")
    Observable<BaseBean>  comment(@Body RequestBody requestBody);
    /**
     * Fetches the saved common addresses, parsed into CommonAddressEntity. It is the read side of
     * setCommonAddress below, which posts to user/setcommonaddress and gets only a BaseBean back.
     * The fields in the body are built by the caller, so nothing here fixes what
     * user/getcommonaddress receives.
     */
    @POST("user/getcommonaddress")
    Observable<CommonAddressEntity>  getCommonAddress(@Body RequestBody requestBody);
    //设置常用地址
    @POST("user/setcommonaddress")
    Observable<BaseBean>  setCommonAddress(@Body RequestBody requestBody);
    //获取截图id
    @POST("order/getstrokrid")
    Observable<StrokeIdBean>  getStoreid(@Body RequestBody requestBody);
    //执行截图和分享链接生成
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(@Body RequestBody requestBody);
    //获取人脸识别配置
    @POST("config/faceRecognition")
    Observable<FaceConfigBean> getFaceRecognition(@Body RequestBody requestBody);
    //接口加密/解密
    @POST("config/systemSettings")
    Observable<EncryptBean>  getEncryptstate(@Body RequestBody requestBody);

    //小费
    @POST("express/addthankfee")
    Observable<BaseBean> addTank(@Body RequestBody requestBody);
    //配置信息
    @POST("config/redisConfiguration")
    Observable<ConfigBean> getConfig(@Body RequestBody requestBody);

    //获取未读消息数量
    @POST("message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMsgCount(@Body RequestBody requestBody);

    //获取当前未完成订单
    @POST("order/passengerUnderwayOrder")
    Observable<MyOrderBean> getOrder(@Body RequestBody requestBody);

    //呼叫车辆
    @POST("express/publishexpress")
    Observable<CallCarBean> callCar(@Body RequestBody requestBody);
    //驾乘历史记录
    @POST("express/changeHistory")
    Observable<HisToryBean> getHistory(@Body RequestBody requestBody);
    //获取普通车订单详情
    @POST("express/priceDetail")
    Observable<Order_DetailsBean> getOrderDetails(@Body RequestBody requestBody);
    // 开始下车付款
    @POST("express/payexpressorder")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody requestBody);
    // 开始下车付款
    @POST("express/payexpressorder")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody requestBody);
    // 评估测算
    @POST("price/calculateExpressPrice")
    Observable<PirceBean> getPirce(@Body RequestBody requestBody);
    // 可开增票的订单列表
    @POST("invoice/invoiceOrderList")
    Observable<InvoiceListBean> getInvoiceList(@Body RequestBody requestBody);
    // 开发票
    @POST("invoice/invoice")
    Observable<BaseBean> subInvoice(@Body RequestBody requestBody);
    // 历史发票列表
    @POST("invoice/invoiceHistoryList")
    Observable<InvoiceHistoryBean> invoiceHistory(@Body RequestBody requestBody);
    // 推荐码
    @GET("config/share")
    Observable<RecommendBean> getrecommend();

    // 推荐码
    @GET("config/recommend/share")
    Observable<RecommendBean> getrecommend2();

    // 紧急联系人列表
    @POST("user/emergencycontactlists")
    Observable<EmergencyContactListBean> getEmergencyContactList(@Body RequestBody requestBody);
    // 删除紧急联系人
    @POST("user/deleteemergencycontact")
    Observable<BaseBean> deleteEmergencyContact(@Body RequestBody requestBody);
    // 引导图片
    @POST("version/guideImage")
    Observable<GuildeImageBean> guideImage(@Body RequestBody requestBody);
    // 计价统计
    @POST("config/valuationStatic")
    Observable<BaseBean> valuationStatic(@Body RequestBody requestBody);

    //  获取用户已支付的总金额
    @POST("order/getpaymentamount")
    Observable<PayMentAmountBean> getPayMentAmount(@Body RequestBody requestBody);
    //检测升级信息
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(@Body RequestBody requestBody);
    //检测阿里授权信息
    @POST("bind/authinfo")
    Observable<AliAuthBean> authZfbinfo(@Body RequestBody requestBody);

    //绑定阿里支付账号信息
    @POST("bind/bind_account")
    Observable<AliAuthBean> bindAccount(@Body RequestBody requestBody);
    //解绑定
    @POST("bind/del_bind")
    Observable<AliAuthBean> unbindAccount(@Body RequestBody requestBody);
    //  余额提现
    @POST("withdraw/applywithdraw")
    Observable<BaseBean> withdraw(@Body RequestBody requestBody);
    //  支付宝提现
    @POST("bind/putmoney")
    Observable<BaseBean> withDrawToAli(@Body RequestBody requestBody);
    //  微信提现
    @POST("bind/wx_putmoney")
    Observable<BaseBean> withDrawToWX(@Body RequestBody requestBody);
    //联系我们
    @POST("contactUs/commit")
    Observable<BaseBean> getContact(@Body RequestBody requestBody);
    //获取服务车型
    @POST("service/serviceTypeId")
    Observable<CarType_2Bean> getCarType(@Body RequestBody requestBody);
    /**
     * Requests a verification code through user/sendverifycodebyuid, a separate path from
     * ObtainCode's user/sendverifycode. Both return a bare BaseBean, so success or failure is
     * known only from its status. If SchedulerMapTransformer is composed on, it turns a
     * non-success status into a toast.
     */
    @POST("user/sendverifycodebyuid")
    Observable<BaseBean> sendverifycodebyuid(@Body RequestBody requestBody);
}
