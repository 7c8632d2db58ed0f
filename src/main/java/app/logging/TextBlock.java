package app.logging;

import android.graphics.Bitmap;

/**
 * A view that shows a loaded image itself (a text block with its picture) rather than as an
 * ImageView: the image requests hand it the bitmap, or null to clear it.
 */
public interface TextBlock {
    void setViewImageBitmap(Bitmap bitmap);
}
