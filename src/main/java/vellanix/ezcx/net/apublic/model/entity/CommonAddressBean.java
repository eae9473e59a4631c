package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;

/**
 * One saved address of the user: address_code 0 is home, 1 is company. lat and lon are decimal
 * Strings. Stored inside the user bean in preferences, so it is Serializable.
 */
public class CommonAddressBean implements Serializable {

    private String address;
    private int address_code;
    private String city;
    private String city_code;
    private String district;
    private String lat;
    private String lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAddress_code() {
        return address_code;
    }

    public void setAddress_code(int address_code) {
        this.address_code = address_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
