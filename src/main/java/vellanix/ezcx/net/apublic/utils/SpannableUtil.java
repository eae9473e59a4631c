/*
 * Builds styled text by finding each given part in the text and spanning a colour, an absolute
 * size or both over it; the short form sends its single value to the size for type 2 and to the
 * colour otherwise.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Marks parts of a text: type 1 colours them (value is a colour resource), type 2 sizes them
 * (value in sp), type 3 does both.
 */
public class SpannableUtil {

    private SpannableUtil() {
    }

    public static CharSequence changePartText(Context context, int type, int value, String text, String... parts) {
        return type == 2 ? changePartText(context, type, 0, value, text, parts)
                : changePartText(context, type, value, 0, text, parts);
    }

    public static CharSequence changePartText(Context context, int type, int colorRes, int sizeSp, String text, String... parts) {
        SpannableString span = new SpannableString(text);
        for (String part : parts) {
            // Only the first match is styled, and null, empty or absent parts are skipped; e.g.
            // "km" in "3km 5km" marks only indices 1 to 3.
            int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            if (type == 1 || type == 3) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (type == 2 || type == 3) {
                // The true flag makes sizeSp a density-independent size rather than raw pixels.
                span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
