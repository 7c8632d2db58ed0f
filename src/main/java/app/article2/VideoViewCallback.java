/*
 * Listener for a BaseVideoView that keeps a reference to its video layer and declares no methods
 * of its own.
 */
package app.article2;

import com.evsanor.pressreader.android.view.BaseVideoView;

public final class VideoViewCallback implements BaseVideoView.Listener {
    public final VideoLayer videoLayer;

    public VideoViewCallback(VideoLayer videoLayer) {
        this.videoLayer = videoLayer;
    }
}
