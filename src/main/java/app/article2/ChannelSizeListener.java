/*
 * Parses an element's text into the current media item's rect and raises a width below 60 to 60
 * and a height below 50 to 50. When parsing yields null, nothing is clamped. Example: a 30 by 80
 * rect becomes 60 by 80.
 */
package app.article2;

import android.sax.EndTextElementListener;

public final class ChannelSizeListener implements EndTextElementListener {
    public final AnalyticsEvent.MediaContext builder;

    public ChannelSizeListener(AnalyticsEvent.MediaContext mediaContext) {
        this.builder = mediaContext;
    }

    @Override
    public final void end(String text) {
        AnalyticsEvent.MediaContext mediaContext = this.builder;
        LayoutRect parseRect = LayoutRect.parseRect(text);
        mediaContext.current.layoutRect = parseRect;
        LayoutRect layoutRect = mediaContext.current.layoutRect;
        if (layoutRect != null) {
            if (layoutRect.width < 60) {
                layoutRect.width = 60;
            }
            LayoutRect layoutRect2 = mediaContext.current.layoutRect;
            if (layoutRect2.height < 50) {
                layoutRect2.height = 50;
            }
        }
    }
}
