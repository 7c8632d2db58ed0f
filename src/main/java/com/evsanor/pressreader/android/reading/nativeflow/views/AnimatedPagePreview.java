/*
 * Shows a page image in two stacked containers, loading it through Glide at full size and swapping
 * it in either directly or with a slide. showPage starts a load, remembers its URL and cancels any
 * earlier pending load. The inner Holder listener scales the result to fill pageImage, then posts
 * runnables that place it, optionally after a slide-out and slide-in pair whose end is reported
 * through PreviewAnimationListener. animateVisibility fades the whole preview in or out. initViews
 * must run before the views are used, and every constructor calls it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evsanor.nationalpost.android.R;

import app.pdf.PdfLoadKey;

import app.article2.Article;


import pdf.PdfDocumentController;

import app.pagepreview.HidePreviewRunnable;
import app.pagepreview.PreviewAnimationListener;
import app.pagepreview.ShowImageAnimRunnable;
import app.pagepreview.ShowImageRunnable;

public class AnimatedPagePreview extends FrameLayout {

    public ImageView pageImage;
    public ImageView nextPageImage;
    public View pageContainer;
    public View nextPageContainer;
    /**
     * Load started by the latest showPage call; kept so that a newer page can cancel it before it
     * arrives.
     */
    public FutureTarget<Drawable> pendingRequest;
    public PdfDocumentController pdfDocumentController;
    /**
     * URL of the page last requested. A repeat call with the same URL does nothing, and a failed
     * load clears this field so the URL can be retried.
     */
    public String pageUrl;

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A null URL is ignored, and so is the current URL, which leaves its pending load running.
     * Otherwise the previous load is cancelled, with true allowing it to be interrupted.
     */
    public final void showPage(Article article, String url, boolean scrollToLeft, boolean loading) {
        if (url == null) return;

        if (url.equals(pageUrl)) {
            return;
        } else if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }

        pageUrl = url;
        Object model = url;

        RequestManager manager = Glide.with(nextPageImage.getContext());
        // With a PDF controller and an article whose issue has a newspaper, the page is loaded
        // through a PdfLoadKey built from the article's photoFallback instead of the URL; pageUrl
        // still records the URL.
        if (pdfDocumentController != null && article != null && article.issue != null && article.issue.getNewspaper() != null) {
            model = new PdfLoadKey(pdfDocumentController, article.photoFallback, false);
        }

        // SIZE_ORIGINAL asks for the full-size image, and fitting it to the view happens in
        // Holder; the listener carries the slide direction and whether to animate.
        pendingRequest = manager.load(model)
                .listener(new Holder(scrollToLeft, loading))
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Receives the loaded page image; preview is the view it is shown in.
     */
    public final class Holder implements RequestListener<Drawable> {
        /**
         * The outer preview, exposed so that the runnables given this Holder can reach its views.
         */
        public final AnimatedPagePreview preview = AnimatedPagePreview.this;
        public final boolean scrollToLeft;
        public final boolean loading;

        public Holder(boolean scrollToLeft, boolean loading) {
            this.scrollToLeft = scrollToLeft;
            this.loading = loading;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            Drawable result = resource;

            // A zero width or height means pageImage has not been laid out yet, and the unscaled
            // drawable is used as is. The resource is cast to BitmapDrawable, so other drawable
            // types are not expected here.
            int w = pageImage.getWidth();
            int h = pageImage.getHeight();
            if (w != 0 && h != 0) {
                float scale;
                float dX = 0;
                BitmapDrawable b = (BitmapDrawable) resource;
                Bitmap bitmap = b.getBitmap();
                final Matrix matrix = new Matrix();
                // Comparing cross products avoids division. A bitmap with a wider aspect than the
                // view is scaled to the view height and centred horizontally. Otherwise it is
                // scaled to the width and top-aligned, and any extra height falls below the
                // bottom. Example: a 400x600 view and an 800x600 bitmap give scale 1 and dX -200,
                // drawn shifted by (int)(-199.5) = -199 pixels.
                if (bitmap.getWidth() * h > w * bitmap.getHeight()) {
                    scale = (float) h / (float) bitmap.getHeight();
                    dX = (w - bitmap.getWidth() * scale) * 0.5f;
                } else {
                    scale = (float) w / (float) bitmap.getWidth();
                }
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (dX + 0.5f), 0);
                // Falls back to RGB_565 when the source bitmap reports no config. The filter and
                // dither flags smooth the scaled draw, and the canvas is detached from the new
                // bitmap before the bitmap is wrapped in a drawable.
                Bitmap scaledBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(scaledBitmap);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                canvas.drawBitmap(bitmap, matrix, paint);
                canvas.setBitmap(null);
                result = new BitmapDrawable(pageImage.getResources(), scaledBitmap);
            }

            // Without the loading flag the image is posted to pageImage to be shown directly.
            // Returning true tells Glide the listener consumed the resource, so the future target
            // is not handed it.
            if (!loading) {
                pageImage.post(new ShowImageRunnable(this, result));
                return true;
            } else {
                int imgSlideFullSpeed = 400;
                int imgSlideHalfSpeed = 266;
                // Both slides span half the view width. For a 600 px image with scrollToLeft, the
                // old page moves out to -300 over 400 ms while fading from 1 to 0, and the new
                // page enters from +300 over 266 ms while fading from 0 to 1.
                int xPosMax = pageImage.getWidth() / 2;
                float toX = scrollToLeft ? -xPosMax : xPosMax;

                AnimationSet animSlideOut = createSlideAnimation(AnimatedPagePreview.this, 0.0f, toX, 1.0f, 0f, imgSlideFullSpeed);
                // This is the Animation listener from this package, not the imported
                // app.pagepreview one used by animateVisibility; it reacts when the slide-out
                // ends.
                animSlideOut.setAnimationListener(new com.evsanor.pressreader.android.reading.nativeflow.views.PreviewAnimationListener(AnimatedPagePreview.this, result));

                float fromX = !scrollToLeft ? -xPosMax : xPosMax;
                AnimationSet animSlideIn = createSlideAnimation(AnimatedPagePreview.this, fromX, 0, 0.0f, 1.0f, imgSlideHalfSpeed);

                pageContainer.post(new ShowImageAnimRunnable(this, result, animSlideOut, animSlideIn));
            }
            // Returning false lets Glide also deliver the resource to the future target.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Clearing pageUrl lets a later showPage call retry the same URL instead of being
            // ignored as a duplicate.
            pageUrl = null;
            post(new HidePreviewRunnable(this));
            return false;
        }
    }

    /**
     * AnimationSet(true) makes the translation and the fade share one interpolator and the set's
     * duration. The movement is horizontal only and measured in pixels.
     */
    public static AnimationSet createSlideAnimation(AnimatedPagePreview v, float fromX, float toX, float startAlpha, float endAlpha, int ms) {
        AnimationSet a = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        a.addAnimation(translateAnimation);
        a.addAnimation(alphaAnimation);
        a.setDuration(ms);
        return a;
    }

    /**
     * The values are the floats animated on each frame and handed to the imported
     * PreviewAnimationListener. VISIBLE is applied to the preview and both containers when the
     * animation starts, so the fade-in is seen; GONE is applied only when it ends, so the fade-out
     * plays first. Other visibility values change nothing.
     */
    public final void animateVisibility(final int visibility, int duration, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        animator.setDuration(duration).setInterpolator(interpolator);
        animator.addUpdateListener(new PreviewAnimationListener(this));
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visibility == VISIBLE) {
                    setVisibility(visibility);
                    pageContainer.setVisibility(visibility);
                    nextPageContainer.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (visibility == View.GONE) {
                    pageContainer.setVisibility(visibility);
                    nextPageContainer.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }
        });
        animator.start();
    }


    /**
     * Fills the four view fields from the inflated layout; the other methods rely on these fields
     * being set.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);
        pageImage = (ImageView) findViewById(R.id.page_preview_1);
        nextPageImage = (ImageView) findViewById(R.id.page_preview_2);
        pageContainer = findViewById(R.id.page_preview_container_1);
        nextPageContainer = findViewById(R.id.page_preview_container_2);
    }
}
