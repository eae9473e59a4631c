/*
 * Callbacks a taxi view implements to receive the user's AMap location, a placed order's id, a
 * point for a nearby query, and drive-route and reverse-geocode results with their error codes.
 */
package cn.seldenor.taxi.presenter.view

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult

interface TaxiView {
    fun getUserLocation(mLocation: AMapLocation?)
    fun callTaxiSuccess(order_id: Int)
    fun setNearbyQuery(latng: LatLng)
    fun onDriveRouteSearched(mDriveRouteResult: DriveRouteResult?, errorCode: Int, mMarker: Marker)
    fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int)
}
