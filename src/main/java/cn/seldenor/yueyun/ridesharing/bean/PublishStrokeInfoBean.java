/*
 * Collects a trip field by field through plain setters that make no checks. RideModel.strokeBody
 * later reads every getter into one request body under snake_case keys. The same bean feeds both
 * publishStroke and publishStrokeDriver, and in publishStroke its strokeId decides between
 * creating a trip and changing one. Nothing is shared beyond the instance itself, so whoever fills
 * it must finish setting values before the request is built.
 */
package cn.seldenor.yueyun.ridesharing.bean;

/**
 * A trip as the publish screens fill it in before it is sent (times in seconds, as text).
 */
public class PublishStrokeInfoBean {

    /**
     * Stays 0 until set. RideModel.publishStroke sends 0 to the publish endpoint and any other
     * value, say 35, to the modify endpoint; strokeBody sends it as stroke_id in both cases.
     */
    private int strokeId;
    private String origin;
    private String originCity;
    /**
     * City codes are kept apart from the city names. They go out as origin_citycode and
     * destination_citycode, the same keys getStrokePrice uses.
     */
    private String originCityCode;
    private String originDistrict;
    /**
     * Coordinates are doubles here, while PassingDriverlistBean keeps them as text. A pair that is
     * never set stays 0.0 and is sent as 0.0.
     */
    private double originLat;
    private double originLon;
    private String destination;
    private String destinationCity;
    private String destinationCityCode;
    private String destinationDistrict;
    private double destinationLat;
    private double destinationLon;
    /**
     * Both times reach the request body as the strings stored here. Nothing in the bean parses
     * them or checks their order.
     */
    private String startTime;
    private String latestTime;
    private int seatNum;
    /**
     * Int flags such as isPooling, isChange and isTransregional default to 0 and are sent as 0
     * when never set.
     */
    private int isPooling;
    /**
     * Money amounts stay Strings and go out unparsed, while tollFee is an int.
     */
    private String price;
    private String thankFee;
    /**
     * Sent as coupon_id, and 0 when no coupon was set.
     */
    private int couponId;
    private String remark;
    private int tollFee;
    /**
     * isChange, changeName and changeMobile are three independent fields. The bean does not tie
     * the name and mobile to the flag, and strokeBody sends all three whatever the flag holds.
     */
    private int isChange;
    private String changeName;
    private String changeMobile;
    /**
     * Unlike its neighbours, this field keeps its snake_case name, so its accessors are
     * getIs_inform and setIs_inform. strokeBody still sends it as is_inform.
     */
    private int is_inform;
    private int isTransregional;

    public int getStrokeId() {
        return strokeId;
    }

    public void setStrokeId(int strokeId) {
        this.strokeId = strokeId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getOriginCityCode() {
        return originCityCode;
    }

    public void setOriginCityCode(String originCityCode) {
        this.originCityCode = originCityCode;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public double getOriginLat() {
        return originLat;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public double getOriginLon() {
        return originLon;
    }

    public void setOriginLon(double originLon) {
        this.originLon = originLon;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public String getDestinationDistrict() {
        return destinationDistrict;
    }

    public void setDestinationDistrict(String destinationDistrict) {
        this.destinationDistrict = destinationDistrict;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getIsPooling() {
        return isPooling;
    }

    public void setIsPooling(int isPooling) {
        this.isPooling = isPooling;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThankFee() {
        return thankFee;
    }

    public void setThankFee(String thankFee) {
        this.thankFee = thankFee;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTollFee() {
        return tollFee;
    }

    public void setTollFee(int tollFee) {
        this.tollFee = tollFee;
    }

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getChangeMobile() {
        return changeMobile;
    }

    public void setChangeMobile(String changeMobile) {
        this.changeMobile = changeMobile;
    }

    public int getIs_inform() {
        return is_inform;
    }

    public void setIs_inform(int is_inform) {
        this.is_inform = is_inform;
    }

    public int getIsTransregional() {
        return isTransregional;
    }

    public void setIsTransregional(int isTransregional) {
        this.isTransregional = isTransregional;
    }
}
