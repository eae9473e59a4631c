/*
 * Converts dp to whole pixels, rounding to nearest: 10 dp at density 1.5 gives 15.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dpTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
