/*
 * Loads a photo at reduced size and writes a bitmap back to a file; getSmallBitmap decodes twice,
 * first only the dimensions, then the pixels at the chosen sample size.
 */
package vellanix.ezcx.net.apublic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are shown or uploaded.
 */
public class PictureUtil {

    private PictureUtil() {
    }

    /**
     * @return the picture at path, scaled down by a power of two to about reqWidth x reqHeight
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so no pixel memory is spent before the
        // sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still leaves both sides at least the requested
        // size; e.g. 4000x3000 asked as 800x600 gives 4, since 4000/8 = 500 falls below 800.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveBitmap(Bitmap bitmap, int quality, String path, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A false from compress becomes an IOException so it reaches the same rethrow as a
            // write failure and leaves as an unchecked exception.
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Could not write picture to " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
