// Stand-in for AMap search SDK's WalkRouteResult (com.amap.api.services.route): named by the route listener only;
// the app asks for drive routes alone, so no walk route is ever answered.
package com.amap.api.services.route;

public class WalkRouteResult {
}
