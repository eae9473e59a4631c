/*
 * Builds the request payloads for the app's client-side network calls and hands each one to the
 * service object returned by getService(), handing back that call's Observable. ApiModel is a
 * lazily created process-wide singleton; callers reach it through getInstance() and then call one
 * method per endpoint. Most methods copy their arguments into a key/value map under the wire key
 * names and turn it into a body with RequestJsonUtil.getRequestBody; a second group forwards a map
 * the caller has already filled. The profile and licence upload methods instead build a multipart
 * form, and EncryptUtil.isEncrypt picks whether their text fields travel as separate parts or as
 * one privDecrypts part.
 */
package vellanix.ezcx.net.apublic.model.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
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
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

import rx.Observable;

/**
 * Supplies ApiService as the service type to BaseModel, so every getService() call here returns an
 * ApiService. Holds no per-request state, so one instance serves all callers.
 */
public class ApiModel extends BaseModel<ApiService, ApiModel> {

    /**
     * volatile makes sure a thread that sees a non-null reference also sees a fully built
     * instance, which the double-checked locking in getInstance depends on.
     */
    private static volatile ApiModel apiModel;
    private MultipartBody.Part license_body;
    private MultipartBody.Part mLicenceSidephoto;

    /**
     * Double-checked locking: the first null test avoids taking the lock once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static ApiModel getInstance() {
        if (apiModel == null) {
            synchronized (ApiModel.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the outer test and acquiring the monitor.
                if (apiModel == null) {
                    apiModel = new ApiModel();
                }
            }
        }
        return apiModel;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ApiModel() {
    }

    /**
     * Tells BaseModel which service interface to expose through getService().
     */
    @Override
    protected Class<ApiService> getServiceClass() {
        return ApiService.class;
    }


    /**
     * Sends only the phone number and verify_type, with no uid or token, for flows where the user
     * is not yet signed in.
     */
    public Observable<BaseBean> ObtainCode(String mobile_phone, int verify) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_type", verify);
        return getService().ObtainCode(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Hits the same endpoint as ObtainCode but adds uid and token, for a signed-in user asking for
     * a code.
     */
    public Observable<BaseBean> ObtainCode2(int uid, String token, String mobile_phone, int verify) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("mobile_phone", mobile_phone);
        map.put("verify_type", verify);
        return getService().ObtainCode(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Carries the same four fields as ObtainCode2 but goes to the sendverifycodebyuid endpoint
     * instead.
     */
    public Observable<BaseBean> sendverifycodebyuid(int uid, String token, String mobile_phone, int verify) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("mobile_phone", mobile_phone);
        map.put("verify_type", verify);
        return getService().sendverifycodebyuid(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * All eleven arguments are always sent; there are no empty checks here, so a null argument is
     * passed on to RequestJsonUtil.getRequestBody as it is.
     */
    public Observable<UserEntry> Register(String mobile_phone, String password, String confirm_password
            , String nickname, String verify_code, String device_id, double lat, double lon, String mMac, String signup_imsi,String signup_imei) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        map.put("confirm_password", confirm_password);
        map.put("nickname", nickname);
        map.put("verify_code", verify_code);
        // platform is fixed to "android" and does not come from the caller.
        map.put("platform", "android");
        map.put("device_id", device_id);
        map.put("lat", lat);
        map.put("lon", lon);
        // The mMac argument is sent twice, under signup_mac and under hardwarestring.
        map.put("signup_mac",mMac);
        map.put("signup_imei", signup_imei);
        map.put("signup_imsi", signup_imsi);
        map.put("hardwarestring",mMac);
        return getService().Register(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Builds the password-login body; location and verify_code are optional, while the device
     * identifiers and flag are always included.
     */
    public Observable<UserEntry> Login(String mobile_phone, String password, double lat, double lon, String device_id, String mac, String imsi, String imei,String verify_code,int deviceFlag) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        // Both coordinates are omitted if either one is exactly 0; for example lat 0 with lon
        // 116.4 sends neither, while lat 39.9 with lon 116.4 sends both.
        if (lat != 0 && lon != 0) {
            map.put("lat", lat);
            map.put("lon", lon);
        }
        map.put("platform", "android");
        map.put("device_id", device_id);
        // is_driver is fixed to 0 on this call, as it is in signOut, getpersonalinformation,
        // gettransactionrecordlist and getWithdraw.
        map.put("is_driver", 0);

        //发送设备号，是指 手机 mac 地址

        map.put("login_mac",mac);
        map.put("login_imsi",imsi);
        map.put("login_imei",imei);
        // The mac argument goes out both as login_mac and as hardwarestring.
        map.put("hardwarestring",mac);
        // TextUtils.isEmpty is true for null and for "", so the verify_code key is left out in
        // either case.
        if (!TextUtils.isEmpty(verify_code)) {
            map.put("verify_code", verify_code);
        }
        // deviceFlag is always sent under the key flag.
        map.put("flag",deviceFlag);
        return getService().Login(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Sends the four reset fields as given; the new password and its confirmation go unchanged, so
     * any comparison between them is not made in this method.
     */
    public Observable<UserEntry> ForgetPassword(String mobile_phone, String verify_code, String new_password, String confirm_password) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_code", verify_code);
        map.put("new_password", new_password);
        map.put("confirm_password", confirm_password);
        return getService().Forgetpassword(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Builds a multipart form with the licence text fields plus up to two images. The num argument
     * is sent as gender and birthday as age.
     */
    public Observable<AuthBean> Drivinglicencecertify(int uid, String token, String real_name, String driving_license_number
            , long receive_date, int is_modify, int certify_id, String path, String city_name, String birthday, int num, String mPath) {
        // FORM sets the multipart/form-data content type.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // When encryption is on, the text fields are collected into one map, passed through
        // RequestJsonUtil.getEncryData, and sent as a single privDecrypts part; the image parts
        // below are added in both cases.
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("real_name", real_name);
            map.put("gender", num);
            map.put("age", birthday);
            map.put("city_name", city_name);
            map.put("is_modify", is_modify);
            map.put("certify_id", certify_id);
            map.put("driving_license_number", driving_license_number);
            map.put("receive_date", receive_date);
            String s = RequestJsonUtil.getEncryData(map);
            builder.addFormDataPart("privDecrypts", s);
        } else {
            builder.addFormDataPart("uid", uid + "");
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("real_name", real_name);
            builder.addFormDataPart("gender", num + "");
            builder.addFormDataPart("age", birthday);
            builder.addFormDataPart("city_name", city_name);
            builder.addFormDataPart("is_modify", is_modify + "");
            builder.addFormDataPart("certify_id", certify_id + "");
            builder.addFormDataPart("driving_license_number", driving_license_number);
            builder.addFormDataPart("receive_date", receive_date + "");
        }

        // Each image is attached only when its path is non-empty; with both paths empty the form
        // has text fields only.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // RequestBody.create with a File reads the file only when the body is written, so a
            // bad path shows up as a failure when the request is sent, not here. The type is
            // always declared image/png whatever the file holds.
            builder.addFormDataPart("driving_license_photo", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        // mPath supplies the driving_license_deputy_page part, separate from the path argument
        // used above.
        if (!TextUtils.isEmpty(mPath)) {
            File file2=new File(mPath);
            builder.addFormDataPart("driving_license_deputy_page", file2.getName(), RequestBody.create(MediaType.parse("image/png"), file2));
        }
        // The builder is used once; build() fixes the parts in the order they were added.
        MultipartBody build = builder.build();
        return getService().Drivinglicencecertify(build);
    }

    /**
     * Same encrypted-or-plain form layout as Drivinglicencecertify, for the vehicle fields.
     */
    public Observable<AuthBean> Drivinglicensecertify(int uid, String token, String licence_plate, String owner_name
            , String vehicle_brand, long vehicle_registration_date, String engine_number, int certify, String mPath, String mSideview) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("licence_plate", licence_plate);
            map.put("owner_name", owner_name);
            map.put("vehicle_brand", vehicle_brand);
            map.put("vehicle_registration_date", vehicle_registration_date);
            map.put("engine_number", engine_number);
            // The certify argument is sent under the key certify_id.
            map.put("certify_id", certify);
            String s = RequestJsonUtil.getEncryData(map);
            builder.addFormDataPart("privDecrypts", s);
        } else {
            builder.addFormDataPart("uid", uid + "");
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("licence_plate", licence_plate);
            builder.addFormDataPart("owner_name", owner_name + "");
            builder.addFormDataPart("vehicle_brand", vehicle_brand);
            builder.addFormDataPart("vehicle_registration_date", vehicle_registration_date + "");
            builder.addFormDataPart("engine_number", engine_number + "");
            builder.addFormDataPart("certify_id", certify + "");
        }

        // mPath and mSideview are each attached only when non-empty, and each becomes its own
        // image part.
        if (!TextUtils.isEmpty(mPath)) {
            File file = new File(mPath);
            builder.addFormDataPart("driving_license_photo", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        if (!TextUtils.isEmpty(mSideview)) {
            File file = new File(mSideview);
            builder.addFormDataPart("driving_license_photo", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        MultipartBody build = builder.build();
        return getService().Drivinglicensecertify(build);
    }


    /**
     * 消息
     *
     * @param uid
     * @param token
     * @param page
     * @return
     */
    public Observable<MessagessBean> Message(int uid, String token, int page) {
        // page is passed through unchanged; how pages are counted is up to the server.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("page", page);
        return getService().Message(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * The message argument is sent as message_id.
     */
    public Observable<BaseBean> readmessage(int uid, String token, int message) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("message_id", message);
        return getService().readmessage(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Sends uid and token with is_driver fixed to 0.
     */
    public Observable<BaseBean> signOut(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("is_driver", 0);
        return getService().signout(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * service_type is fixed to 11 and is_driver to 0; gettransactionrecordlist sends the same
     * pair.
     */
    public Observable<UserEntry> getpersonalinformation(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("service_type", 11);
        map.put("is_driver", 0);
        return getService().personalinformation(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * Builds a multipart profile update in which most text fields are sent only when non-empty,
     * plus an optional avatar image.
     */
    public Observable<UserEntry> getUpdatepresonnal(int uid, String token, String name, int gender, String age, String signature, String industry, String hometown, String hobby, String file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // In the encrypted branch uid and token always go into the map, and the optional fields
        // are added next to them.
        if (EncryptUtil.isEncrypt) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            if (!TextUtils.isEmpty(name)) {
                map.put("nickname", name);
            }
            // gender + "" is never empty, for example 0 becomes "0", so gender is always included.
            if (!TextUtils.isEmpty(gender + "")) {
                map.put("gender", gender);
            }
            if (!TextUtils.isEmpty(age)) {
                map.put("age", age);
            }
            if (!TextUtils.isEmpty(signature)) {
                map.put("signature", signature);
            }
            if (!TextUtils.isEmpty(industry)) {
                map.put("profession", industry);
            }
            if (!TextUtils.isEmpty(hometown)) {
                map.put("hometown", hometown);
            }
            if (!TextUtils.isEmpty(hobby)) {
                map.put("hobby", hobby);
            }
            // The whole map becomes one privDecrypts part, as in the licence methods.
            String s = RequestJsonUtil.getEncryData(map);
            builder.addFormDataPart("privDecrypts", s);
        } else {
            if (!StringUtils.isEmpty(name)) {
                builder.addFormDataPart("nickname", name);
            }
            if (!StringUtils.isEmpty(gender + "")) {
                builder.addFormDataPart("gender", gender + "");
            }
            if (!StringUtils.isEmpty(age + "")) {
                builder.addFormDataPart("age", age + "");
            }
            if (!StringUtils.isEmpty(signature)) {
                builder.addFormDataPart("signature", signature + "");
            }
            if (!StringUtils.isEmpty(industry)) {
                builder.addFormDataPart("profession", industry);
            }
            if (!StringUtils.isEmpty(hometown)) {
                builder.addFormDataPart("hometown", hometown);
            }
            if (!StringUtils.isEmpty(hobby)) {
                builder.addFormDataPart("hobby", hobby);
            }
            builder.addFormDataPart("uid", uid + "");
            builder.addFormDataPart("token", token);
        }

        // The avatar part is added in both branches whenever a path is given, with the same file
        // handling and image/png type as the licence uploads.
        if (!TextUtils.isEmpty(file)) {
            File file1 = new File(file);
            builder.addFormDataPart("avatar", file1.getName(), RequestBody.create(MediaType.parse("image/png"), file1));
        }
        MultipartBody build = builder.build();
        return getService().UpdatePersonnal(build);
    }


    /**
     * 行程记录
     *
     * @param uid
     * @param token
     * @param by_no
     * @param is_driver
     * @param service_Id
     * @return
     */


    public Observable<OrderEntity> getRoutelist(int uid, String token, int by_no, int is_driver, int service_Id) {
        // All five values are always sent; service_Id goes out as service_type.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", by_no);
        map.put("is_driver", is_driver);
        map.put("service_type", service_Id);
        return getService().getroutelist(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 优惠券
     *
     * @param uid
     * @param token
     * @param by_no
     * @return
     */
    public Observable<CouponBean> getCouponlist(int uid, String token, int by_no, int used) {
        // by_no is always sent; the used argument is sent as order_id.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", by_no);
        // -1 means no order: with used = -1 the order_id key is omitted, and with used = 57 the
        // body carries order_id 57.
        if (used != -1) {
            map.put("order_id", used);
        }
        return getService().getcouponlist(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 明细
     *
     * @param uid
     * @param token
     * @param by_no
     * @param code
     * @param year_month 年月
     * @return
     */

    public Observable<TransactionRecordBean> gettransactionrecordlist(int uid, String token, int by_no, int code, String year_month) {
        // Always sends all five caller values plus the two fixed ones below.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", by_no);
        map.put("code", code);
        map.put("year_month", year_month);
        // Fixed values, the same pair that getpersonalinformation sends.
        map.put("service_type", 11);
        map.put("is_driver", 0);
        return getService().gettransactionrecordlist(RequestJsonUtil.getRequestBody(map));
    }


    /**************************** 绑定银行卡需要接口 ***************************/

    public Observable<BaseBean> bindbank(int uid, String token, String name, String num, String type, String number, String phone, String city, String line_number) {
        // Arguments are renamed on the wire: num as bank_card, type as bank_card_type, number as
        // verify_code and phone as mobile.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("name", name);
        map.put("bank_card", num);
        map.put("bank_card_type", type);
        map.put("verify_code", number);
        map.put("mobile", phone);

        map.put("city", city);
        map.put("line_number", line_number);

        return getService().bindbank(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 查看已绑定的银行卡
     *
     * @param uid
     * @param token
     * @return
     */
    public Observable<BankBean> mycard(int uid, String token) {
        // Needs only uid and token; the cards come back in the BankBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().mycard(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 实名验证
     *
     * @param uid
     * @param token
     * @param name
     * @param idnumber
     * @return
     */
    public Observable<RelanameAuthBean> relaname(int uid, String token, String name, String idnumber) {
        // name is sent as real_name and idnumber as identity_card.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("real_name", name);
        map.put("identity_card", idnumber);
        return getService().relanameauth(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 删除 银行卡
     *
     * @param uid
     * @param token
     * @param cardid
     * @return
     */
    public Observable<BaseBean> deleteCard(int uid, String token, int cardid) {
        // cardid is sent as card_id.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("card_id", cardid);
        return getService().deletecard(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 设置 常用地址
     *
     * @param uid
     * @param token
     * @param address
     * @param lon
     * @param lat
     * @param city
     * @param citycode
     * @param district
     * @param addressCodeId
     * @return
     */


    public Observable<BaseBean> setCommonAddress(int uid
            , String token, String address, double lon
            , double lat, String city, String citycode, String district, int addressCodeId) {
        // Every field is sent without empty checks; addressCodeId goes out as address_code and
        // citycode as city_code.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("address", address);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("city", city);
        map.put("city_code", citycode);
        map.put("district", district);
        map.put("address_code", addressCodeId);

        return getService().setCommonAddress(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 获取 常用地址
     *
     * @param uid
     * @param token
     * @return
     */
    public Observable<CommonAddressEntity> getCommonAddress(int uid, String token) {
        // Only uid and token are needed; the result is a CommonAddressEntity.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getCommonAddress(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 分享行程
     *
     * @param uid
     * @param token
     * @param storeId
     * @return
     */

    public Observable<StrokeIdBean> getStrokeid(int uid, String token, int storeId) {
        // storeId is sent as order_id.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", storeId);
        return getService().getStoreid(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * phoneNumber is sent as new_mobile, together with the verify_code the user received.
     */
    public Observable<BaseBean> modifyPhoneNumber(int uid, String token, String phoneNumber, String afterCode) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("new_mobile", phoneNumber);
        map.put("verify_code", afterCode);
        return getService().modifyPhoneNumber(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * No old password is sent; the change relies on the verify_code.
     */
    public Observable<BaseBean> changeLoginPassword(int uid, String token, String code, String newPsd) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("verify_code", code);
        map.put("new_password", newPsd);
        return getService().changeLoginPassword(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Needs only uid and token.
     */
    public Observable<EmergencyContactListBean> getEmergencyContactList(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getEmergencyContactList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The argument order is phone then name, while the map stores contact_name first; the keys,
     * not the order, decide which value is which.
     */
    public Observable<BaseBean> addEmergencyContact(int uid, String token, String phoneNumber, String name) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("contact_name", name);
        map.put("contact_mobile", phoneNumber);
        return getService().addEmergencyContact(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * id picks the contact to remove.
     */
    public Observable<BaseBean> deleteEmergencyContact(int uid, String token, int id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("id", id);
        return getService().deleteEmergencyContact(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * type is sent as service_type and price as a string, unchanged.
     */
    public Observable<CouponBean> getAvailableCouponList(int uid, String token, int type, String price) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("service_type", type);
        map.put("price", price);
        return getService().getAvailableCouponList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * content is sent as given, with no empty check.
     */
    public Observable<BaseBean> feedback(int uid, String token, String content) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("content", content);
        return getService().feedback(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * amount is sent as a string; is_driver is fixed to 0.
     */
    public Observable<BaseBean> getWithdraw(int uid, String token, String amount, int cardId, int serviceType) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("amount", amount);
        map.put("card_id", cardId);
        map.put("service_type", serviceType);
        map.put("is_driver", 0);
        return getService().withdraw(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Takes no arguments and sends no body of its own.
     */
    public Observable<RecommendBean> recommend() {
        return getService().getrecommend();
    }


    /**
     * Same shape as recommend but calls getrecommend2 on the service.
     */
    public Observable<RecommendBean> recommend2() {
        return getService().getrecommend2();
    }


    /**
     * Arguments are renamed: driverid as user_id, content as text, shenfen as is_driver and
     * photourl as label.
     */
    public Observable<BaseBean> complain(int uid, String token, int driverid, int orderid, String content, int shenfen, String photourl) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("user_id", driverid);
        map.put("order_id", orderid);
        map.put("text", content);
        map.put("is_driver", shenfen);
        map.put("label", photourl);
        return getService().complain(RequestJsonUtil.getRequestBody(map));

    }


    /**
     * 投诉司机
     *
     * @param map
     * @return
     */

    public Observable<BaseBean> complain2(Map<String, Object> map) {
        // The caller supplies the whole map, keys included, and it goes to the same complain
        // endpoint as the method above.
        return getService().complain(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 申诉
     *
     * @param uid
     * @param token
     * @param driverid
     * @param orderid
     * @param shenfen
     * @param imgurl
     * @return
     */

    public Observable<BaseBean> appeal(int uid, String token, int driverid, int orderid, int shenfen, String imgurl) {
        // Uses the same key mapping as complain, without the text field, and calls the appeal
        // endpoint.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("user_id", driverid);
        map.put("order_id", orderid);
        map.put("is_driver", shenfen);
        map.put("label", imgurl);
        return getService().appeal(RequestJsonUtil.getRequestBody(map));

    }


    /**
     * count is passed through from the caller.
     */
    public Observable<CartypeBean> vehiclebrand(int uid, String token, int count) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("count", count);
        return getService().vehiclebrand(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * count is fixed at 1000 here; vehiclebrand lets the caller choose it.
     */
    public Observable<CartypeBean> vehiclemodel(int uid, String token, int id, String citycode) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("parent_id", id);
        map.put("city_code", citycode);
        map.put("count", 1000);
        return getService().vehiclemodel(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * id is sent as car_id.
     */
    public Observable<ColorBean> vehiclecolor(int uid, String token, int id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("car_id", id);
        return getService().vehiclecolor(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 版本更新检查
     *
     * @param clientType
     * @param appType
     * @param version
     * @return
     */

    public Observable<UpdateInfoBean> checkUpdateInfo(int clientType, int appType, int version) {
        // Needs no uid or token, so it can run before login.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("client_type", clientType);
        map.put("app_type", appType);
        map.put("version_code", version);
        return getService().checkUpdateInfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取未读消息数
     *
     * @param uid
     * @param token
     * @return
     */

    public Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        // Needs only uid and token.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getUnreadMsgCount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 在线客服
     */

    public Observable<BaseBean> contact(int uid, String token, String content, String cause, String email) {
        // uid and token are always sent; cause, content and email are each left out when null or
        // empty, so a call with all three empty sends only the two ids.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The keys are put in the order cause, content, email, independent of the argument order.
        if (!TextUtils.isEmpty(cause)) {
            map.put("cause", cause);
        }
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        return getService().getContact(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取车的价格
     *
     * @param map
     * @return
     */
    public Observable<PirceBean> getCarPrice(Map<String, Object> map) {
        // This method and the map-taking ones after it add no keys of their own, so the caller
        // must put uid, token and every other field the endpoint expects into the map.
        return getService().getPirce(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 叫车
     *
     * @param map
     * @return
     */
    public Observable<CallCarBean> callCar(Map<String, Object> map) {
        return getService().callCar(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取订单信息
     *
     * @param map
     * @return
     */
    public Observable<MyOrderBean> getOrderInfo(Map<String, Object> map) {
        // The caller's map is sent as it stands.
        return getService().getOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 取消订单
     *
     * @param map
     * @return
     */
    public Observable<CancelOrderBean> cancelOrder(Map<String, Object> map) {
        // Goes to cancelOrder; cancelOrder_1 below takes the same kind of map but calls a
        // different service method.
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 订单详情
     *
     * @param map
     * @return
     */
    public Observable<OrderDetaileBean> getOrderDetaile(Map<String, Object> map) {
        return getService().orderDetaile(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 加油
     *
     * @param map
     * @return
     */
    public Observable<BaseBean> addTank(Map<String, Object> map) {
        return getService().addTank(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 取消订单
     *
     * @param map
     * @return
     */

    public Observable<CancelOrderBean> cancelOrder_1(Map<String, Object> map) {
        // Same return type as cancelOrder but a different service method.
        return getService().cancelOrder_1(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 微信支付
     *
     * @param map
     * @return
     */

    public Observable<WXPayBean> boardingAndPaywx(Map<String, Object> map) {
        // Returns a WXPayBean, while pay below returns an AliPayBean.
        return getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 余额支付和 支付支付
     *
     * @param map
     * @return
     */

    public Observable<AliPayBean> pay(Map<String, Object> map) {
        // Calls the service's boardingAndPay, not a method named pay.
        return getService().boardingAndPay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 评论
     *
     * @param map
     * @return
     */
    public Observable<BaseBean> comment(Map<String, Object> map) {
        return getService().comment(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取司机信息
     *
     * @param map
     * @return
     */

    public Observable<DriverInfoBeans> getDriverinfo(Map<String, Object> map) {
        return getService().getDriverinfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取分享连接
     *
     * @param maps
     * @return
     */
    public Observable<StrokesharelinkBean> getStrokesharelink(Map<String, Object> maps) {
        return getService().Strokesharelink(RequestJsonUtil.getRequestBody(maps));
    }


    /**
     * 紧急联系人电话
     *
     * @return
     */
    public Observable<EmergencycalleBean> getEmergencycalle() {
        // Takes no arguments and sends no body of its own.
        return getService().getEmergencycalle();
    }

    /**
     * 获取支付金额
     *
     * @param map
     * @return
     */
    public Observable<PayMentAmountBean> getPayMentAmount(Map<String, Object> map) {
        // The caller's map is sent unchanged.
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 订单详情
     *
     * @param map
     * @return
     */
    public Observable<Order_DetailsBean> getOrder(Map<String, Object> map) {
        // Calls getOrderDetails and returns an Order_DetailsBean, unlike getOrderDetaile above.
        return getService().getOrderDetails(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Writes uid, order id and role to the error log before building the body; oederid is sent as
     * order_id and shenfen as is_driver.
     */
    public Observable<EvaluatefinishBean> getEvaluate(int uid, String token, int oederid, int shenfen) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        Log.e("---", "uid:" + uid + "order_id:" + oederid + "is_deiver:" + shenfen);
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", oederid);
        map.put("is_driver", shenfen);
        return getService().getEvaluate(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<HisToryBean> getHistory(Map<String, Object> map) {
        return getService().getHistory(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<InvoiceListBean> getInvoiceList(Map<String, Object> map) {
        return getService().getInvoiceList(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<BaseBean> subInvoice(Map<String, Object> map) {
        return getService().subInvoice(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<InvoiceHistoryBean> invoiceHistory(Map<String, Object> map) {
        return getService().invoiceHistory(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Sends a body built from a new, empty map, so no uid or token goes with it.
     */
    public Observable<ConfigBean> getConfig() {
        return getService().getConfig(RequestJsonUtil.getRequestBody(new HashMap<String, Object>()));
    }

    /**
     * Also sends an empty map; the EncryptBean it returns carries the server's encryption setting.
     */
    public Observable<EncryptBean> getEncryptstate() {
        return getService().getEncryptstate(RequestJsonUtil.getRequestBody(new HashMap<String, Object>()));
    }

    /**
     * The caller's map is forwarded unchanged and the reply is a UserEntry, like Login.
     */
    public Observable<UserEntry> phoneLogin(Map<String, Object> map) {
        return getService().phoneLogin(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Sends an empty map, so it needs no sign-in fields.
     */
    public Observable<CarType_2Bean> getCarType() {
        return getService().getCarType(RequestJsonUtil.getRequestBody(new HashMap<String, Object>()));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<GuildeImageBean> guideImage(Map<String, Object> map) {
        return getService().guideImage(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * authZfbinfo, bindAccount and unbindAccount all return an AliAuthBean built from the caller's
     * map.
     */
    public Observable<AliAuthBean> authZfbinfo(Map<String, Object> map) {
        return getService().authZfbinfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<AliAuthBean> bindAccount(Map<String, Object> map) {
        return getService().bindAccount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<AliAuthBean> unbindAccount(Map<String, Object> map) {
        return getService().unbindAccount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * withDrawToAli and withDrawToWX each forward the caller's map to their own service method and
     * return a BaseBean.
     */
    public Observable<BaseBean> withDrawToAli(Map<String, Object> map) {
        return getService().withDrawToAli(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<BaseBean> withDrawToWX(Map<String, Object> map) {
        return getService().withDrawToWX(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Passes a string rather than a map to RequestJsonUtil.getRequestBody.
     */
    public Observable<FaceConfigBean> getFaceRecognition() {
        return getService().getFaceRecognition(RequestJsonUtil.getRequestBody(""));
    }

    /**
     * The caller's map is forwarded unchanged.
     */
    public Observable<BaseBean> valuationStatic(Map<String, Object> map) {
        return getService().valuationStatic(RequestJsonUtil.getRequestBody(map));
    }
}
