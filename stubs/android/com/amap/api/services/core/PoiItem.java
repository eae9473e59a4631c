// Stand-in for AMap search SDK's PoiItem (com.amap.api.services.core): one place of the stand-in's place list.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint latLonPoint;
    private final String cityName;
    private final String cityCode;
    private final String adName;

    /**
     * Unlike the SDK's constructor (id, point, title, snippet), this one takes title, point, city
     * name, city code and district.
     */
    public PoiItem(String title, LatLonPoint latLonPoint, String cityName, String cityCode, String adName) {
        this.title = title;
        this.latLonPoint = latLonPoint;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** The district's name. */
    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
