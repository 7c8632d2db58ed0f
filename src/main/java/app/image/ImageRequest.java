/*
 * Base for background image loads bound to a view. ViewTarget stamps the view with a tag, and each
 * stage checks that the view still carries that tag and the request is not cancelled before doing
 * more work or showing a result. loadBitmap reads a cached file first, then downloads through a
 * temporary file and copies it into the cache. postBitmap hands results to an ImageSetTask posted
 * to the view.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.lang.ref.WeakReference;

import app.api.HttpRequestHelper;
import app.core.NetworkUtils;
import app.core.ThreadPool;
import util.IoUtils;
import logging.Logger2;
import app.logging.TextBlock;

public abstract class ImageRequest extends ThreadPool.CancellableTask {
    public final ViewTarget target = new ViewTarget();

    public final class ViewTarget {

        /**
         * Compared with equals, so equal tags from two requests both count as valid.
         */
        public Object tag;

        /**
         * Weak so a pending load does not keep a discarded view alive.
         */
        public WeakReference<View> viewRef;

        public WeakReference<View> placeholderRef;

        public ViewTarget() {
        }

        public final boolean isViewValid() {
            View view = this.viewRef != null ? this.viewRef.get() : null;
            if (view == null || this.tag == null) {
                return false;
            }
            // A view rebound by a newer request carries that request's tag, which makes this one
            // stale.
            return this.tag.equals(view.getTag(R.id.add_comment));
        }

        public final void postBitmap(Bitmap bitmap, boolean allowNull) {
            // allowNull lets a caller post null to clear the image; otherwise a missing bitmap
            // leaves the view as it is.
            if ((allowNull || bitmap != null) && isViewValid() && !ImageRequest.this.cancelled.get()) {
                View view = this.viewRef.get();
                view.post(new ImageSetTask(this, view, bitmap));
            }
        }

        public final void bindView(View view, Object tag, boolean clearImage) {
            this.tag = tag;
            this.viewRef = new WeakReference<>(view);
            if (view != null) {
                // A null view keeps the tag only here, and the target then never counts as valid.
                view.setTag(R.id.add_comment, tag);
            }
            if (clearImage) {
                if (view instanceof TextBlock) {
                    ((TextBlock) view).setViewImageBitmap(null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }
            if (this.placeholderRef != null && this.placeholderRef.get() != null) {
                // 0 is View.VISIBLE: the placeholder shows until ImageSetTask hides it.
                this.placeholderRef.get().setVisibility(0);
            }
        }

        // The request this target belongs to, so its cancellation can be checked.
        final ImageRequest getRequest() {
            return ImageRequest.this;
        }
    }

    public final int getKey() {
        // Requests for the same live view share a key, which ImageExecutor uses to cancel the
        // older one; without a view the request's own hashCode is used.
        return (this.target.viewRef == null || this.target.viewRef.get() == null) ? super.hashCode() : this.target.viewRef.get().hashCode();
    }

    public final boolean isActive() {
        return this.target.isViewValid() && !this.cancelled.get();
    }

    public final Bitmap loadBitmap(Service service, File file, String url) {
        Bitmap bitmap;
        try {
            if (!isActive()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel instead of four and has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            boolean cacheFileExists = file.exists() && file.length() > 0;
            Bitmap bitmap2 = null;
            if (cacheFileExists) {
                try {
                    bitmap2 = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (Throwable th) {
                    Logger2.log(th);
                }
            }
            // Rechecked after each slow step so a view rebound meanwhile ends the load early.
            if (!isActive()) {
                return null;
            }
            if (bitmap2 != null) {
                return bitmap2;
            }
            if (!NetworkUtils.isNetworkConnected()) {
                return null;
            }
            // Downloading into a separate file keeps a partial download from being read later as a
            // cache hit.
            File file2 = new File(file.getParent(), file.getName() + "_tmp");
            if (HttpRequestHelper.downloadFile(service, file2, url)) {
                if (!isActive()) {
                    return null;
                }
                try {
                    if (file2.exists() && file2.length() > 0) {
                        bitmap2 = BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                        // The decoded bitmap is kept even if copying into the cache throws, since
                        // the catch only logs.
                        IoUtils.copyFile(file2, file, false);
                    }
                } catch (Throwable th2) {
                    Logger2.log(th2);
                }
            }
            file2.delete();
            bitmap = bitmap2;
            if (isActive()) {
                return bitmap;
            }
            return null;
        } catch (Throwable th3) {
            Logger2.log(th3);
            // Any failure returns null, the same as an inactive request.
            return null;
        }
    }
}
