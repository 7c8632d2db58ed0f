/*
 * Issue thumbnail parameters for a newspaper that build each request through loadThumbnail, at the
 * size ScaleSteps.roundToSmallStep returns for 80.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;

import app.image.ScaleSteps;
import app.image.IssueThumbnailParams;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

public final class ThumbnailTarget extends IssueThumbnailParams {

    @Override
    public final RequestBuilder<Bitmap> buildRequest(View v) {
        return loadThumbnail(ScaleSteps.roundToSmallStep(80), v);
    }

    public ThumbnailTarget(Newspaper newspaper) {
        super(newspaper);
    }
}
