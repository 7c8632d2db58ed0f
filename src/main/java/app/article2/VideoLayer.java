/*
 * A content layer that shows a native video view over its page rectangle. attachTo and detach add
 * or remove the view in the widget pane and set attached to match. draw then either sizes and
 * places the attached view through layout margins or, when the layer is detached, has no view or
 * is full-screen, computes videoRect and falls back to the inherited drawing. Position and media
 * type come from the inherited layoutRect and mediaType.
 */
package app.article2;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import app.gallery.RichMediaVideoData;

import com.evsanor.pressreader.android.view.BaseVideoView;

final public class VideoLayer extends ContentLayout {
    public RichMediaVideoData layoutDelegate;
    public BaseVideoView videoView;
    public boolean attached;
    public RectF videoRect;
    public boolean playing;
    public VideoViewCallback callback;

    /**
     * Puts the native view back over the layer in the given pane (adding it there when it has no
     * parent); the next draw places it over the layer's rectangle.
     */
    public final void attachTo(final ViewGroup widgetPane) {
        if (videoView != null && videoView.getParent() == null) {
            widgetPane.addView(videoView);
        }
        attached = true;
    }

    @Override
    public final void detach(final ViewGroup widgetPane) {
        if (videoView != null) {
            widgetPane.removeView(videoView);
            videoView.onRemoved(widgetPane);
        }
        attached = false;
    }

    @Override
    public final boolean detachIfFinished(final ViewGroup widgetPane) {
        // Only a playing layer whose view reports completion is detached, and videoView must be
        // set whenever playing is true.
        if (playing && videoView.completed) {
            detach(widgetPane);
            widgetPane.postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    public final boolean isPlaying() {
        return playing;
    }

    /** Back closes an attached player. */
    @Override
    public final boolean handleBack(final ViewGroup widgetPane) {
        if (!attached) {
            return false;
        }
        detach(widgetPane);
        widgetPane.postInvalidate();
        return true;
    }

    @Override
    public final void resetLayout() {
        if (videoView != null) {
            // Only a full-screen view is reset, so that it fills its parent with no margins.
            if (videoView.isFullScreen()) {
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public final void draw(float scaleFactor, Canvas canvas, RectF pageRect) {
        // videoRect must be non-null before drawing.
        if (!attached || videoView == null || videoView.isFullScreen()) {
            videoRect.left = pageRect.left;
            videoRect.top = pageRect.top;
            // Only the size is scaled, and the origin is the page rect's top-left: width 200,
            // scale 1.5 and page left 10 give right 310.
            videoRect.right = layoutRect.width * scaleFactor + pageRect.left;
            videoRect.bottom = layoutRect.height * scaleFactor + pageRect.top;

            if (videoView != null) {
                videoView.setVideoRect(videoRect);
            }
            super.draw(scaleFactor, canvas, pageRect);
        } else {
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            // A 200 by 100 rect at scale 1.5 gives a 300 by 150 view.
            layoutParams.width = (int)(layoutRect.width * scaleFactor);
            layoutParams.height = (int)(layoutRect.height * scaleFactor);

            layoutParams.leftMargin = (int)pageRect.left;
            // audio layers use a different vertical offset than video
            layoutParams.topMargin = mediaType == AnalyticsEvent.AnalyticsCategory.audio
                    ? (int)(pageRect.bottom - layoutRect.height * scaleFactor)
                    : (int)pageRect.top;

            // With page top 20, page bottom 300 and a scaled height of 150, the top margin is 20
            // for video and 150 for audio, which aligns audio to the page bottom.
            videoView.setLayoutParams(layoutParams);
        }
    }
}
