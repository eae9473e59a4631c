/*
 * Maps animation progress to a hop: the value rises from 0 to 0.5 at the midpoint, then falls back
 * to 0 at 1.
 */
package cn.seldenor.yunda.driving.ui.fragment

import android.view.animation.Interpolator
import kotlin.math.sqrt

object JumpInterpolator : Interpolator {

    override fun getInterpolation(input: Float): Float {
        return if (input <= 0.5) {
            (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
        } else {
            (0.5f - sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
        }
    }

}
