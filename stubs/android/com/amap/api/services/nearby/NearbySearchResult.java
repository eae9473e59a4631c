// Stand-in for AMap search SDK's NearbySearchResult (com.amap.api.services.nearby): the users a nearby search found.
package com.amap.api.services.nearby;

import java.util.List;

public class NearbySearchResult {
    private final List<NearbyInfo> nearbyInfoList;

    NearbySearchResult(List<NearbyInfo> nearbyInfoList) {
        this.nearbyInfoList = nearbyInfoList;
    }

    /** The list itself (callers change it in place). */
    public List<NearbyInfo> getNearbyInfoList() {
        return nearbyInfoList;
    }
}
