package app.image;

import android.graphics.Bitmap;
import android.view.View;

import logging.Logger2;

public abstract class ImageRequestBase implements Cloneable {
    public boolean cacheEnabled;
    public int retryCount;
    /** How the loaded image is fitted to the view (thumbnails: None, loaded as they come). */
    public ImageLoaderManager.SizeMode sizeMode;

    public abstract com.bumptech.glide.RequestBuilder<Bitmap> buildRequest(View view);

    @Override // java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.log(e);
            return null;
        }
    }
}
