/*
 * Callbacks a presenter uses to push a fare quote, the user's map location, nearby-query points, a
 * driving-route search result, a reverse-geocode result and a placed order's id back to the
 * booking screen.
 */
package vellanix.ezcx.net.specializecar.presenter.view

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult
import vellanix.ezcx.net.specializecar.bean.GetPriceBean

interface SpecializeView {
    fun getSpecialzeCarPrice(t: GetPriceBean)
    fun getUserLocation(mLocation: AMapLocation?)
    fun setNearbyQuery(latLng: LatLng)
    /**
     * 路径规划搜素 回调
     */
    fun onDriveRouteSearched(
        driveRouteResult: DriveRouteResult?,
        errorCode: Int,
        mMarker: Marker
    )

    /**
     * 地址转换 回调
     */
    fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int)
    /**
     * Receives the id of the order just created, so the screen can move on to that order.
     */
    fun callCarSuccess(order_id: Int)

}
