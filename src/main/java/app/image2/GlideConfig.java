package app.image2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Registry;
import com.bumptech.glide.m_2;

import app.context.NavigationRouter;
import app.pdf.PdfImageModelLoaderFactory;
import app.pdf.PdfLoadKey;
import app.pdf.image.PdfImageLoaderFactory;
import app.pdf.image.PdfImageModel;

import decoders.ImageDecoder;

import imageloading.GlideModuleBase;

import imagetargets.ImageTarget;

import java.io.InputStream;

import logging.Logger2;

import streams.ImageSourceThird;

public final class GlideConfig extends GlideModuleBase {

    @Deprecated
    public static void clearView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        Activity activity = NavigationRouter.RouterLookup.getActivity(context);
        // Clears only when the activity is unknown or not destroyed, because Glide calls on a
        // destroyed activity can throw.
        if (activity == null || !activity.isDestroyed()) {
            try {
                m_2 glide = com.bumptech.glide.c_2.e(context);
                glide.o(new m_2.b_2(view));
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
    }

    @Deprecated
    public static void clearTarget(Context context, ImageTarget<?> target) {
        if (context == null || target == null) {
            return;
        }
        Activity activity = NavigationRouter.RouterLookup.getActivity(context);
        // Same destroyed-activity guard as clearView, applied to a custom target.
        if (activity == null || !activity.isDestroyed()) {
            try {
                com.bumptech.glide.c_2.e(context).o(target);
            } catch (Throwable e) {
                Logger2.log(e);
            }
        }
    }

    /**
     * Registers loaders so Glide can turn PDF models and third-party image sources into input
     * streams.
     */
    @Override
    public void registerComponents(
            Context context,
            com.bumptech.glide.c_2 glide,
            Registry registry) {
        registry.a(PdfImageModel.class, InputStream.class, new PdfImageLoaderFactory());
        registry.a(PdfLoadKey.class, InputStream.class, new PdfImageModelLoaderFactory());
        registry.a(
                ImageSourceThird.class,
                InputStream.class,
                new ImageDecoder()
        );
    }
}
