/*
 * When an XML element ends, stores the element's text as the name of the media context's current
 * item.
 */
package app.article2;

import android.sax.EndTextElementListener;

public final class ChannelNameListener implements EndTextElementListener {
    public final AnalyticsEvent.MediaContext builder;

    public ChannelNameListener(AnalyticsEvent.MediaContext mediaContext) {
        this.builder = mediaContext;
    }

    @Override
    public final void end(String text) {
        this.builder.current.name = text;
    }
}
