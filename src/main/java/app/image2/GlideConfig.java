/*
 * Registers the app's Glide model loaders so that PDF image models, PDF load keys and
 * ImageSourceThird models each load as an InputStream. It also offers two static helpers that
 * cancel Glide loads for a view or a target. Both helpers skip null arguments and destroyed
 * activities, and they log any exception instead of throwing it.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.Target;

import app.context.RouterLookup;
import app.pdf.PdfImageModelLoaderFactory;
import app.pdf.PdfLoadKey;
import app.pdf.image.PdfImageLoaderFactory;
import app.pdf.image.PdfImageModel;

import app.images.ImageDecoder;

import java.io.InputStream;

import logging.Logger2;

import streams.ImageSourceThird;

public final class GlideConfig extends AppGlideModule {

    /**
     * Clears only when the context has no activity or its activity is not destroyed, because
     * Glide.with rejects a destroyed activity.
     */
    @Deprecated
    public static void clearView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        Activity activity = RouterLookup.getActivity(context);
        if (activity == null || !activity.isDestroyed()) {
            try {
                RequestManager glide = Glide.with(context);
                glide.clear(view);
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
    }

    /**
     * The same guard as clearView, applied to a Glide Target instead of a view.
     */
    @Deprecated
    public static void clearTarget(Context context, Target<?> target) {
        if (context == null || target == null) {
            return;
        }
        Activity activity = RouterLookup.getActivity(context);
        if (activity == null || !activity.isDestroyed()) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
    }

    @Override
    public void registerComponents(
            Context context,
            Glide glide,
            Registry registry) {
        // append places each factory after any loaders already registered for the same model and
        // data types.
        registry.append(PdfImageModel.class, InputStream.class, new PdfImageLoaderFactory());
        registry.append(PdfLoadKey.class, InputStream.class, new PdfImageModelLoaderFactory());
        registry.append(
                ImageSourceThird.class,
                InputStream.class,
                new ImageDecoder()
        );
    }
}
