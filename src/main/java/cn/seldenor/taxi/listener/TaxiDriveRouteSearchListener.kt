/*
 * Works like DriveRouteSearchListener: the walk, ride and bus route callbacks do nothing, so a
 * subclass needs to implement only the remaining driving-route callback.
 */
package cn.seldenor.taxi.listener

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

abstract class TaxiDriveRouteSearchListener:RouteSearch.OnRouteSearchListener{

    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) { }
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) { }
    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, i: Int) { }
}
