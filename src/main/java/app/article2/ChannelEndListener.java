package app.article2;

import android.sax.EndElementListener;

/**
 * On the channel end element, registers the finished state and resets the shared context for the
 * next channel.
 */
public final class ChannelEndListener implements EndElementListener {
    public final FiltersState.MediaContext builder;

    public ChannelEndListener(FiltersState.MediaContext mediaContext) {
        this.builder = mediaContext;
    }

    @Override
    public final void end() {
        FiltersState.MediaContext mediaContext = this.builder;
        FiltersState.register(mediaContext.current);
        mediaContext.reset();
    }
}
