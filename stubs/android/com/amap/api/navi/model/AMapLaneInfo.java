// Stand-in for AMap navigation SDK's AMapLaneInfo (com.amap.api.navi.model): a type named by AMapNaviListener only; the
// navigation stand-in never reports one.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
