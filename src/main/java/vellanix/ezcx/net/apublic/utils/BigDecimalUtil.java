package vellanix.ezcx.net.apublic.utils;

import java.math.BigDecimal;

/**
 * Exact decimal sums and quotients for money and distances.
 */
public class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    public static float add(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }

    /** a / b rounded half up to scale places */
    public static double div(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
