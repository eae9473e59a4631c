// Stand-in for AMap search SDK's GeocodeQuery (com.amap.api.services.geocoder): a place name to geocode.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;
    private final String city;

    /** city: a city name, city code or adcode that limits the search; empty for any. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
