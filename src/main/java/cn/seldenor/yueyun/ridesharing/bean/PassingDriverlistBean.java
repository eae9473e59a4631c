/*
 * Holds one entry of the stroke list in a PassingDriverBean page. It has getters only, so its
 * values come in through whatever fills the fields, and callers just read them. Implementing
 * Serializable lets a whole entry be stored or passed on as one object.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

/**
 * A driver trip offered to a passenger: the driver, the car and how close the trip runs
 * (distances in metres).
 */
public class PassingDriverlistBean implements Serializable {

    /**
     * With no setters and no constructor, a field that is never filled keeps its Java default: 0
     * for the int and long fields, 0.0 for the distances, and null for every String.
     */
    private int id;
    private int user_id;
    private String avatar;
    private String nickname;
    private int gender;
    private int credit;
    private String decade;
    private String mobile;
    private String car_color;
    private String car_version;
    private int order_num;
    /**
     * start_time is a long, wider than the int fields, so a value above 2147483647 still fits.
     * similarity is kept as text, not as a number.
     */
    private long start_time;
    private int seat_num;
    private String similarity;
    private String origin;
    private String origin_city;
    private String origin_district;
    /**
     * Coordinates are text here, unlike the double fields of PublishStrokeInfoBean. Code that
     * needs numbers must parse them, and Double.parseDouble throws on null or non-numeric text.
     */
    private String origin_lat;
    private String origin_lon;
    private double origin_distance;
    private String destination;
    private String destination_city;
    private String destination_district;
    private String destination_lat;
    private String destination_lon;
    private double destination_distance;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public int getCredit() {
        return credit;
    }

    public String getDecade() {
        return decade;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_version() {
        return car_version;
    }

    public int getOrder_num() {
        return order_num;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOrigin_city() {
        return origin_city;
    }

    public String getOrigin_district() {
        return origin_district;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public double getOrigin_distance() {
        return origin_distance;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestination_city() {
        return destination_city;
    }

    public String getDestination_district() {
        return destination_district;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public double getDestination_distance() {
        return destination_distance;
    }
}
