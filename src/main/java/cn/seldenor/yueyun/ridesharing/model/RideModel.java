/*
 * Wraps the car-pooling calls in one lazily created shared instance. getInstance builds it once,
 * and each public method packs its arguments through body() into a map, then into a JSON
 * RequestBody for the matching RideService call. Trip publishing takes its body from strokeBody,
 * which reads a PublishStrokeInfoBean field by field. Nothing here subscribes, retries, caches or
 * maps results, so threading and error handling rest with whoever subscribes. The only state is
 * the singleton, and calls need no set order; getEmergencycalle, getSlideshow and
 * requestdesignatingdetail are the ones that send no uid and token.
 */
package cn.seldenor.yueyun.ridesharing.model;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

/**
 * Singleton gateway of the car-pooling presenters to RideService, as ApiModel is to ApiService:
 * each method turns its arguments into a JSON body (keys named as the parameters, uid and token
 * first) and returns the service's Observable untouched.
 */
public class RideModel extends BaseModel<RideService, RideModel> {

    /**
     * volatile makes the double-checked locking in getInstance sound. Without it, another thread
     * could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile RideModel rideModel;

    public static RideModel getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from building two instances.
        if (rideModel == null) {
            synchronized (RideModel.class) {
                if (rideModel == null) {
                    rideModel = new RideModel();
                }
            }
        }
        return rideModel;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private RideModel() {
    }

    /**
     * Names RideService as the service class for BaseModel; every request below goes through
     * getService().
     */
    @Override
    protected Class<RideService> getServiceClass() {
        return RideService.class;
    }

    /**
     * The request body of alternating keys and values.
     */
    private static RequestBody body(Object... keysAndValues) {
        // Even positions are keys and odd positions their values, with primitives arriving
        // autoboxed. For example, body("uid", 7, "token", "abc") yields uid=7 and token=abc.
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Steps by two. An odd argument count throws ArrayIndexOutOfBoundsException at i + 1, a
        // non-String key throws ClassCastException, and a repeated key keeps only its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The map is handed to RequestJsonUtil, which turns it into the RequestBody sent with the
        // call.
        return RequestJsonUtil.getRequestBody(map);
    }

    public Observable<CertificationstatusBean> Authstatus(int uid, String token) {
        // The smallest body form: only uid and token, which most calls below extend with their own
        // keys.
        return getService().getAuthStatus(body("uid", uid, "token", token));
    }

    public Observable<BaseBean> addCommonroute(int uid, String token, double start_lat, double start_lon, String start,
                                               double end_lat, double end_lon, String end, long start_time, String label, int is_driver) {
        // start_time goes out as a long and the coordinates as doubles, latitude before longitude.
        // Since both are doubles, swapped arguments would compile and be sent unnoticed.
        return getService().addCommonroute(body("uid", uid, "token", token, "start_lat", start_lat, "start_lon", start_lon,
                "start", start, "end_lat", end_lat, "end_lon", end_lon, "end", end, "start_time", start_time,
                "label", label, "is_driver", is_driver));
    }

    public Observable<CommonrouteBean> getCommonroute(int uid, String token, int is_driver, int by_no) {
        // by_no is passed through unchanged; nothing here tracks or advances it.
        return getService().getCommonroutelist(body("uid", uid, "token", token, "is_driver", is_driver, "by_no", by_no));
    }

    public Observable<BaseBean> deleteRoute(int uid, String token, int route_id) {
        return getService().deleteRoute(body("uid", uid, "token", token, "route_id", route_id));
    }

    public Observable<FollowerBean> getFollowerList(int uid, String token, int type, int by_no) {
        return getService().getFollowerList(body("uid", uid, "token", token, "type", type, "by_no", by_no));
    }

    public Observable<ConcernBean> getConcern(int uid, String token, int f_uid, int type) {
        return getService().getConcern(body("uid", uid, "token", token, "f_uid", f_uid, "type", type));
    }

    public Observable<BaseBean> getCancelorder(int uid, String token, int order_id, int is_driver, String reason) {
        return getService().cancelorder(body("uid", uid, "token", token, "order_id", order_id, "is_driver", is_driver,
                "reason", reason));
    }

    public Observable<BaseBean> commitReason(int uid, String token, int order_id, String reason) {
        return getService().commitReason(body("uid", uid, "token", token, "order_id", order_id, "reason", reason));
    }

    public Observable<DriverRouteDetailedBean> getDriverDetailed(int uid, String token, int stroke_id) {
        return getService().driverdetailed(body("uid", uid, "token", token, "stroke_id", stroke_id));
    }

    public Observable<MeethimBean> getPickUp(int uid, String token, int order_id, int type) {
        // getPickUp and getArriveOrigin build identical bodies and share MeethimBean as their
        // result; only the RideService endpoint differs.
        return getService().pickup(body("uid", uid, "token", token, "order_id", order_id, "type", type));
    }

    public Observable<MeethimBean> getArriveOrigin(int uid, String token, int order_id, int type) {
        return getService().arriveorigin(body("uid", uid, "token", token, "order_id", order_id, "type", type));
    }

    public Observable<BaseBean> cancelStroke(int uid, String token, int stroke_id, int is_driver) {
        return getService().cancelStroke(body("uid", uid, "token", token, "stroke_id", stroke_id, "is_driver", is_driver));
    }

    public Observable<StrokesharelinkBean> getStrokesharelink(int uid, String token, int order_id) {
        // Keyed by order_id, while getStrokesharelink2 below sends a stroke_id to a different
        // endpoint for the same StrokesharelinkBean result.
        return getService().Strokesharelink(body("uid", uid, "token", token, "order_id", order_id));
    }

    /**
     * The share link of a driver's trip: stroke_id is the driver's trip.
     */
    public Observable<StrokesharelinkBean> getStrokesharelink2(int uid, String token, int stroke_id) {
        return getService().Strokesharelink2(body("uid", uid, "token", token, "stroke_id", stroke_id));
    }

    public Observable<EmergencycalleBean> getEmergencycalle() {
        // The one call with no request body at all; the service method takes no argument.
        return getService().getEmergencycalle();
    }

    public Observable<InviteBean> getInvite(int uid, String token, int ck_stroke_id, int sj_stroke_id, int seat_num) {
        // getInvite and getInvite2 both answer with InviteBean. getInvite2 sends route_id where
        // this one sends sj_stroke_id, and each goes to its own endpoint.
        return getService().invite(body("uid", uid, "token", token, "ck_stroke_id", ck_stroke_id,
                "sj_stroke_id", sj_stroke_id, "seat_num", seat_num));
    }

    public Observable<InviteBean> getInvite2(int uid, String token, int route_id, int ck_stroke_id, int seat_num) {
        return getService().invite2(body("uid", uid, "token", token, "route_id", route_id,
                "ck_stroke_id", ck_stroke_id, "seat_num", seat_num));
    }

    public Observable<GetStrokePriceBean> getStrokePrice(int uid, String token, int seat_num, String origin_citycode,
                                                         double origin_lon, double origin_lat, double destination_lon,
                                                         double destination_lat, String destination_citycode) {
        // Longitude comes before latitude, and all four are doubles, so a swap compiles. The city
        // codes are Strings and go out as origin_citycode and destination_citycode.
        return getService().getStrokePrice(body("uid", uid, "token", token, "seat_num", seat_num,
                "origin_citycode", origin_citycode, "origin_lon", origin_lon, "origin_lat", origin_lat,
                "destination_lon", destination_lon, "destination_lat", destination_lat,
                "destination_citycode", destination_citycode));
    }

    /**
     * The passenger asks the driver of sj_stroke_id to take them.
     */
    public Observable<BaseBean> inviteDriver(int uid, String token, int sj_stroke_id, int ck_stroke_id) {
        // Sends only the two trip ids, with no seat count or price, unlike the route-based variant
        // below.
        return getService().inviteDriver(body("uid", uid, "token", token, "sj_stroke_id", sj_stroke_id,
                "ck_stroke_id", ck_stroke_id));
    }

    /**
     * The passenger of a common route (route_id) asks the driver of sj_stroke_id to take them.
     */
    public Observable<BaseBean> getcommonroutedrivertrokelist(int uid, String token, int route_id, int seat_num,
                                                              int is_pooling, String price, int sj_stroke_id) {
        // This overload shares its name with the list query below but calls getInvitee and returns
        // BaseBean. Java picks it by the argument types: here a String price in sixth place and an
        // int sj_stroke_id last.
        return getService().getInvitee(body("uid", uid, "token", token, "route_id", route_id, "seat_num", seat_num,
                "is_pooling", is_pooling, "price", price, "sj_stroke_id", sj_stroke_id));
    }

    /**
     * The driver trips of a day (yyyy-MM-dd) that match a common route of the passenger.
     */
    public Observable<CommonroutedriverBean> getcommonroutedrivertrokelist(int uid, String token, int route_id,
                                                                           String date, int sort, int by_no) {
        // The list overload, told apart from the invite overload above by the String date in
        // fourth place.
        return getService().getcommonroutedrivertrokelist(body("uid", uid, "token", token, "route_id", route_id,
                "date", date, "sort", sort, "by_no", by_no));
    }

    public Observable<CommonroutepstrokeBean> getcommonroutepassengerstrokelist(int uid, String token, int route_id,
                                                                                String date, int sort, int by_no) {
        // Same body as the driver list above, sent to the passenger endpoint with a different
        // result bean.
        return getService().getcommonroutepassengerstrokelist(body("uid", uid, "token", token, "route_id", route_id,
                "date", date, "sort", sort, "by_no", by_no));
    }

    public Observable<HomePageBean> getHomepage(int uid, String token, int is_driver) {
        // getHomepage is overloaded. Three arguments reach getHomePage, while four (adding v_uid)
        // reach getHomePage2, which has its own result bean.
        return getService().getHomePage(body("uid", uid, "token", token, "is_driver", is_driver));
    }

    public Observable<HomePage2Bean> getHomepage(int uid, String token, int v_uid, int is_driver) {
        return getService().getHomePage2(body("uid", uid, "token", token, "v_uid", v_uid, "is_driver", is_driver));
    }

    public Observable<AreaBean> getDistrictlist(int uid, String token, int type, String lon, String lat) {
        // lon and lat travel as Strings here, unlike the double coordinates of getStrokePrice or
        // addCommonroute, so they go out in whatever text form the caller holds.
        return getService().getDistrictlist(body("uid", uid, "token", token, "type", type, "lon", lon, "lat", lat));
    }

    public Observable<FellowtravelerBean> getNearbyPassenger(int uid, String token, String lon, String lat, String citycode,
                                                             int type, String destination, int sort, int by_no) {
        // Three Strings in a row (lon, lat, citycode) mean a wrong argument order still compiles;
        // each key follows its parameter name one for one.
        return getService().getNearbyPassengerlist(body("uid", uid, "token", token, "lon", lon, "lat", lat,
                "citycode", citycode, "type", type, "destination", destination, "sort", sort, "by_no", by_no));
    }

    public Observable<FellowtravelerBean> getPassingPassenger(int uid, String token, int stroke_id, int sort, int by_no) {
        return getService().getPassingPassengerlist(body("uid", uid, "token", token, "stroke_id", stroke_id,
                "sort", sort, "by_no", by_no));
    }

    public Observable<SystemconfigurationBean> systemconfiguration(int uid, String token) {
        return getService().systemconfiguration(body("uid", uid, "token", token));
    }

    public Observable<AliPayBean> payBreachOfContract(int uid, String token, int order_id, int pay_code, String price, String sn) {
        // payBreachOfContract and payBreachOfContractWX build the same body and differ only in
        // endpoint and result bean, AliPayBean or WXPayBean. price is sent as text.
        return getService().payBreachOfContract(body("uid", uid, "token", token, "order_id", order_id,
                "pay_code", pay_code, "price", price, "sn", sn));
    }

    public Observable<WXPayBean> payBreachOfContractWX(int uid, String token, int order_id, int pay_code, String price, String sn) {
        return getService().payBreachOfContractwx(body("uid", uid, "token", token, "order_id", order_id,
                "pay_code", pay_code, "price", price, "sn", sn));
    }

    public Observable<CouponPriceBean> getCouponPrice(int uid, String token, int order_id, int coupon_id) {
        return getService().getCouponPrice(body("uid", uid, "token", token, "order_id", order_id, "coupon_id", coupon_id));
    }

    public Observable<AliPayBean> boardingAndPay(int uid, String token, int order_id, int pay_code, int coupon_id) {
        // boardingAndPay and boardingAndPaywx mirror the breach payment pair: one body, two
        // endpoints, and AliPayBean or WXPayBean as the result.
        return getService().boardingAndPay(body("uid", uid, "token", token, "order_id", order_id,
                "pay_code", pay_code, "coupon_id", coupon_id));
    }

    public Observable<WXPayBean> boardingAndPaywx(int uid, String token, int order_id, int pay_code, int coupon_id) {
        return getService().boardingAndPaywx(body("uid", uid, "token", token, "order_id", order_id,
                "pay_code", pay_code, "coupon_id", coupon_id));
    }

    public Observable<PeiceDetailedBean> getPricedetailed(int uid, String token, int order_id) {
        return getService().pricedetailed(body("uid", uid, "token", token, "order_id", order_id));
    }

    /**
     * Publishes the passenger's trip, or changes it when the bean names one (stroke_id).
     */
    public Observable<PublishStrokeBean> publishStroke(int uid, String token, PublishStrokeInfoBean info) {
        // The body is built once, and a null info throws NullPointerException here. strokeBody
        // includes stroke_id even when it is 0.
        RequestBody body = strokeBody(uid, token, info);
        // strokeId 0 selects publishStroke and anything else selects modifyStroke; for example, 0
        // publishes a new trip while 35 changes trip 35.
        return info.getStrokeId() != 0 ? getService().modifyStroke(body) : getService().publishStroke(body);
    }

    public Observable<PublishStrokeBean> publishStrokeDriver(int uid, String token, PublishStrokeInfoBean info) {
        // Drivers have no modify branch: whatever strokeId holds, the body, stroke_id included,
        // goes to publishStrokeDriver.
        return getService().publishStrokeDriver(strokeBody(uid, token, info));
    }

    private static RequestBody strokeBody(int uid, String token, PublishStrokeInfoBean info) {
        // Maps all 27 bean fields to snake_case keys beside uid and token. A field added to
        // PublishStrokeInfoBean is never sent unless a pair is added here too.
        return body("uid", uid, "token", token, "stroke_id", info.getStrokeId(),
                "origin", info.getOrigin(), "origin_city", info.getOriginCity(), "origin_citycode", info.getOriginCityCode(),
                "origin_district", info.getOriginDistrict(), "origin_lat", info.getOriginLat(), "origin_lon", info.getOriginLon(),
                "destination", info.getDestination(), "destination_city", info.getDestinationCity(),
                "destination_citycode", info.getDestinationCityCode(), "destination_district", info.getDestinationDistrict(),
                "destination_lat", info.getDestinationLat(), "destination_lon", info.getDestinationLon(),
                "start_time", info.getStartTime(), "latest_time", info.getLatestTime(), "seat_num", info.getSeatNum(),
                "is_pooling", info.getIsPooling(), "price", info.getPrice(), "thank_fee", info.getThankFee(),
                "coupon_id", info.getCouponId(), "remark", info.getRemark(), "toll_fee", info.getTollFee(),
                "is_change", info.getIsChange(), "change_name", info.getChangeName(), "change_mobile", info.getChangeMobile(),
                "is_inform", info.getIs_inform(), "is_transregional", info.getIsTransregional());
    }

    /**
     * The user's trips: type 2 those under way (the home tabs), 4 all of them (the trip list).
     */
    public Observable<PublishStrokeListBean> getPublishStrokeList(int uid, String token, int type, int is_driver, int count, int by_no) {
        // count comes before by_no here but after it in getPassingDriverList. Both are ints, so a
        // swapped call compiles silently.
        return getService().getPublishStrokeList(body("uid", uid, "token", token, "type", type, "is_driver", is_driver,
                "count", count, "by_no", by_no));
    }

    public Observable<SlideshowBean> getSlideshow(int type) {
        // Only type is sent, with no uid or token.
        return getService().getslideshow(body("type", type));
    }

    public Observable<PassingDriverBean> getPassingDriverList(int uid, String token, int stroke_id, int by_no, int count, int sort) {
        // The argument order here is by_no, count, sort, which differs from getPublishStrokeList.
        return getService().getPassingDriverList(body("uid", uid, "token", token, "stroke_id", stroke_id,
                "by_no", by_no, "count", count, "sort", sort));
    }

    /**
     * code 0 sets the thanks fee to tip, 1 adds tip to it.
     */
    public Observable<BaseBean> updateTip(int uid, String token, int stroke_id, String tip, int code) {
        // tip travels as text and code as an int; nothing here checks either.
        return getService().updateTip(body("uid", uid, "token", token, "stroke_id", stroke_id, "tip", tip, "code", code));
    }

    public Observable<BaseBean> modifyStrokeRemark(int uid, String token, int stroke_id, String tags) {
        return getService().modifyStrokeRemark(body("uid", uid, "token", token, "stroke_id", stroke_id, "tags", tags));
    }

    public Observable<EvaluatefinishBean> getEvaluate(int uid, String token, int order_id, int is_driver) {
        return getService().getEvaluate(body("uid", uid, "token", token, "order_id", order_id, "is_driver", is_driver));
    }

    public Observable<BaseBean> setEvaluate(int uid, String token, int order_id, int is_driver, int rank, String content, String label) {
        // rank is an int, content and label are Strings, and all are sent as given.
        return getService().setEvaluate(body("uid", uid, "token", token, "order_id", order_id, "is_driver", is_driver,
                "rank", rank, "content", content, "label", label));
    }

    public Observable<BaseBean> arriveAndGetOff(int uid, String token, int order_id) {
        return getService().arriveAndGetOff(body("uid", uid, "token", token, "order_id", order_id));
    }

    public Observable<PassengerOrderDetailBean> getOrderDetail(int uid, String token, int order_id) {
        return getService().getOrderDetail(body("uid", uid, "token", token, "order_id", order_id));
    }

    public Observable<BreachOfContractBean> getBreachOfContractMoney(int uid, String token) {
        return getService().getBreachOfContractMoney(body("uid", uid, "token", token));
    }

    public Observable<BaseBean> deleteMessage(int uid, String token, int message_id) {
        return getService().deleteMessage(body("uid", uid, "token", token, "message_id", message_id));
    }

    public Observable<FellowtravelerBean> requestdesignatingdetail(double lat, double lon, int stroke_id) {
        // Takes latitude before longitude, both doubles, and sends no uid or token.
        return getService().requestdesignatingdetail(body("lat", lat, "lon", lon, "stroke_id", stroke_id));
    }
}
