/*
 * Lets a route-search callback be written by overriding only the driving result, since the ride,
 * walk and bus callbacks are given empty bodies.
 */
package cn.seldenor.taxi.listener

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

abstract class DriveRouteSearchListener:RouteSearch.OnRouteSearchListener { override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) {}
    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) {}
    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, i: Int) {}
}
