/*
 * Animator update listener that copies each animated value onto the alpha of both the current and
 * the next page containers, so the two fade together.
 */
package app.pagepreview;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedPagePreview preview;

    public PreviewAnimationListener(AnimatedPagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails this cast.
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        preview.pageContainer.setAlpha(alpha);
        preview.nextPageContainer.setAlpha(alpha);
    }
}
