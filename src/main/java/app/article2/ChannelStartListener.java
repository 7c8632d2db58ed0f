/*
 * At each element start, sets a new AnalyticsEvent as the media context's current item, which the
 * name, size and end listeners then fill and register.
 */
package app.article2;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ChannelStartListener implements StartElementListener {
    public final AnalyticsEvent.MediaContext builder;

    public ChannelStartListener(AnalyticsEvent.MediaContext mediaContext) {
        this.builder = mediaContext;
    }

    @Override
    public final void start(Attributes attributes) {
        this.builder.current = new AnalyticsEvent();
    }
}
