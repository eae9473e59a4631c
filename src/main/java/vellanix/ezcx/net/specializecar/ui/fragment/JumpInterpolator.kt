package vellanix.ezcx.net.specializecar.ui.fragment

import android.view.animation.Interpolator

// Rises from 0 to 0.5 in the first half, then falls back to 0
object JumpInterpolator : Interpolator {

    override fun getInterpolation(input: Float): Float {
        // Example: 0.25 gives 0.375, 0.5 gives the peak 0.5, 0.75 gives about 0.067, and 1.0 gives
        // 0.
        return if (input <= 0.5) {
            (0.5f - 2.0f * (0.5 - input) * (0.5 - input)).toFloat()
        } else {
            (0.5f - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
        }
    }
}
