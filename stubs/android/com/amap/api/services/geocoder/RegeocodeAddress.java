// Stand-in for AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the city, district and
// nearby places of a reverse-geocoded point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.List;

public class RegeocodeAddress {
    private final Places.Place nearest;
    private final List<PoiItem> pois;

    RegeocodeAddress(Places.Place nearest, List<PoiItem> pois) {
        this.nearest = nearest;
        this.pois = pois;
    }

    public String getCity() {
        return nearest.city.name;
    }

    public String getCityCode() {
        return nearest.city.cityCode;
    }

    public String getDistrict() {
        return nearest.district;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
