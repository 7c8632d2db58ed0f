/*
 * Glide bitmap transformation that scales the source by the output width alone and draws it from
 * the top-left corner, so rows that don't fit below the output height are dropped. All instances
 * are equal with a constant hash, and a fixed key string feeds the disk cache key.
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

public final class TopCropTransformation extends BitmapTransformation {

    public static final byte[] KEY_BYTES =
        ("PR_TopCropTransformation").getBytes(Key.CHARSET);

    public static final Paint PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {

        // A source already at the requested size is returned as is, with no pooled bitmap taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final Matrix m = new Matrix();
        // Only width decides the scale. Example: 400x800 into 200x200 scales by 0.5 to 200x400,
        // keeping the top 200 rows. An 800x400 source scales by 0.25 to 200x100 and covers only
        // the top half of the output.
        final float scale = (float) outWidth / toTransform.getWidth();
        m.setScale(scale, scale);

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
        return o instanceof TopCropTransformation;
    }

    @Override
    public final int hashCode() {
        return -660349615;
    }
}
