// Stand-in for AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo: a type named by AMapNaviListener only;
// the navigation stand-in reports no traffic facilities.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
