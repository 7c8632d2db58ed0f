/*
 * Glide bitmap transformation that takes the top part of the source, cropped to the output's
 * aspect ratio, scales it to the requested size and draws a video overlay on it. A fixed key
 * string feeds the disk cache key. All instances compare equal with a constant hash, so Glide
 * treats any two as the same transformation.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import app.files.ArticleImageUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class AddVideoLogoTransformation extends BitmapTransformation {

    public static final byte[] LOGO_KEY_BYTES = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(LOGO_KEY_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        final int originWidth = toTransform.getWidth();

        // Falls back to ARGB_8888 when the source reports no config, so the pooled output always
        // gets a concrete format.
        final Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig()
                : Bitmap.Config.ARGB_8888;
        // Unlike the crop transformations, there is no same-size shortcut: a pooled bitmap is
        // always taken and drawn into.
        final Bitmap result = pool.get(outWidth, outHeight, config);

        final Canvas canvas = new Canvas(result);

        // Source height keeps the output's aspect ratio across the full source width
        final int outHeightNeeded = (int) (outHeight * 1.0F / outWidth * originWidth);
        // Example: source 1000 wide, output 400x300 gives 300/400*1000 = 750. Rows 0 to 750 across
        // the full width are scaled into 400x300. The int cast drops any fraction.
        final Rect srcRect = new Rect(0, 0, originWidth, outHeightNeeded);
        final Rect destRect = new Rect(0, 0, outWidth, outHeight);
        canvas.drawBitmap(toTransform, srcRect, destRect, null);
        canvas.setBitmap(null);

        // The overlay is drawn after scaling, so it is laid on the final output size.
        ArticleImageUtils.drawVideoOverlay(result);

        return result;
    }

    @Override
    public final boolean equals(Object o) {
        // Any two instances are equal, and hashCode returns a constant, so equal objects share one
        // hash.
        return o instanceof AddVideoLogoTransformation;
    }

    @Override
    public final int hashCode() {
        return -551847925;
    }
}
