// Stand-in for AMap search SDK's DistrictItem (com.amap.api.services.district): one city or district.
package com.amap.api.services.district;

public class DistrictItem {
    private final String name;
    private final String adcode;

    DistrictItem(String name, String adcode) {
        this.name = name;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }
}
