/*
 * Starts the marker's smooth movement once its appear animation has finished, so the two
 * animations run in sequence.
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker

class AppearAnimationListener(private val nearMarker: SmoothMoveMarker) : Animation.AnimationListener {
    override fun onAnimationStart() {}

    override fun onAnimationEnd() {
        nearMarker.startSmoothMove()
    }
}
