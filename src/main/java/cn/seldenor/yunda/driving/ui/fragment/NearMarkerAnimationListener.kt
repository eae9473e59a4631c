/*
 * Starts the wrapped marker's smooth move only when a map animation ends, so the movement follows
 * the animation instead of overlapping it.
 */
package cn.seldenor.yunda.driving.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker

class NearMarkerAnimationListener(private val marker: SmoothMoveMarker) : Animation.AnimationListener {

    override fun onAnimationStart() {}

    override fun onAnimationEnd() {
        marker.startSmoothMove()
    }


}
