// Stand-in for AMap search SDK's RideRouteResult (com.amap.api.services.route): named by the route listener only;
// the app asks for drive routes alone, so no ride route is ever answered.
package com.amap.api.services.route;

public class RideRouteResult {
}
