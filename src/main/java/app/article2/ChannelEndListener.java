/*
 * When an XML element closes, registers the media context's current item and then resets the
 * context for the next item.
 */
package app.article2;

import android.sax.EndElementListener;

public final class ChannelEndListener implements EndElementListener {
    public final AnalyticsEvent.MediaContext builder;

    public ChannelEndListener(AnalyticsEvent.MediaContext mediaContext) {
        this.builder = mediaContext;
    }

    @Override
    public final void end() {
        AnalyticsEvent.MediaContext mediaContext = this.builder;
        mediaContext.register(mediaContext.current);
        mediaContext.reset();
    }
}
