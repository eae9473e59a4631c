/*
 * Deletes one nearby marker after its animation finishes: the marker at index leaves the map
 * first, then its entry leaves fragment.nearByMarker.
 */
package cn.seldenor.yunda.driving.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.nearby.NearbySearchResult

class NearbyInfoRemoveListener2(private val index: Int, val fragment: DrivingFragment, val resultCode: Int, val nearbySearchResult: NearbySearchResult) : Animation.AnimationListener {

    override fun onAnimationStart() {

    }

    override fun onAnimationEnd() {
        ((fragment.nearByMarker!!.get(index)).marker as SmoothMoveMarker).marker.remove()
        val nearInfo = fragment.nearByMarker!!
        // remove takes the element, so the first equal entry in the list goes.
        fragment.nearByMarker!!.remove(nearInfo[index])

    }
}
