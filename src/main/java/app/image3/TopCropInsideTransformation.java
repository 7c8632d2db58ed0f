/*
 * Glide bitmap transformation that scales the source uniformly until it fills the requested size,
 * then crops what overflows. A relatively wider source is cut equally from both sides; a taller
 * one keeps its top and loses its bottom. All instances are equal with a constant hash, and a
 * fixed key string feeds the disk cache key.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class TopCropInsideTransformation extends BitmapTransformation {

    public static final byte[] KEY_BYTES =
        ("PR_TopCropInsideTransformation").getBytes(Key.CHARSET);

    /**
     * One static Paint with bitmap filtering and dithering, shared by every instance, for smoother
     * scaled draws.
     */
    public static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {

        // When the size already matches, the input bitmap itself is returned and no pooled bitmap
        // is taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final Matrix m = new Matrix();
        float scale;
        float dx;

        // Compares aspect ratios by cross-multiplying. Example: source 800x400, output 200x200
        // gives 160000 > 80000, so the source is wider and is scaled by height: 0.5, to 400x200.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scale = (float) outHeight / toTransform.getHeight();
            // For that example, dx = (200 - 400) * 0.5 = -100, shifting the image left so equal
            // widths are cut from each side.
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f; // center horizontally
        } else {
            scale = (float) outWidth / toTransform.getWidth();
            // Taller-or-equal source: scaling by width fills the width. With dx at 0 and no
            // vertical shift, the top stays and the bottom is cut. Example: 400x800 into 200x200
            // shows the top 200 of 400 scaled rows.
            dx = 0.0F;
        }

        m.setScale(scale, scale);
        // The int cast truncates toward zero, so dx -100 becomes (int)(-99.5) = -99, not -100.
        m.postTranslate((int) (dx + 0.5F), 0);
        // Falls back to RGB_565, which has no alpha channel, when the source reports no config.
        final Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig()
                : Bitmap.Config.RGB_565;

        final Bitmap out = pool.get(outWidth, outHeight, config);
        final Canvas canvas = new Canvas(out);
        canvas.drawBitmap(toTransform, m, PAINT);
        canvas.setBitmap(null);

        return out;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TopCropInsideTransformation;
    }

    @Override
    public final int hashCode() {
        return -700253587;
    }
}
