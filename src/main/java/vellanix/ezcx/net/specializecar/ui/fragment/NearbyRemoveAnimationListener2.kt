/*
 * When its animation ends, takes the marker at the given index off the map and then drops that
 * entry from the fragment's nearByMarker list.
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.nearby.NearbySearchResult


internal class NearbyRemoveAnimationListener2(
        private val index: Int,
        private val fragment: SpecializecarFragment,
        private val resultCode: Int,
        private val nearbySearchResult: NearbySearchResult
) : Animation.AnimationListener {

    override fun onAnimationStart() {}

    override fun onAnimationEnd() {
        (fragment.nearByMarker!![index].marker as SmoothMoveMarker).marker.remove()
        // The index is read again here, so earlier removals from the list must not have shifted
        // this marker's position.
        fragment.nearByMarker!!.remove(fragment.nearByMarker!![index])
    }
}
