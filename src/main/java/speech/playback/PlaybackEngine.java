/*
 * A contract for a speech playback engine over an article. It has methods to set up with configure
 * and initialize, to control playback with start, pause, seekTo, stop and reset, and to query
 * position, duration, running and an integer state.
 */
package speech.playback;

import android.content.Context;

import app.article.model.ArticleItem;

public interface PlaybackEngine {
    void configure(Context context, String value, boolean enabled);

    long getDuration();

    long getPosition();

    int getState();

    void initialize(Context context, ArticleItem articleItem);

    boolean isRunning();

    void pause();

    void reset();

    void seekTo(long position);

    void setState(int state);

    void start();

    void stop();
}
