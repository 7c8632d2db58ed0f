package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import io.reactivex.functions.Consumer;

import app.logtags.LogTag;

/**
 * Subscriber whose accept has no effect beyond reading PageSliderController.TAG.
 */
public final class SliderConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        // Only reads the slider's tag; the emitted value is ignored
        LogTag tag = PageSliderController.TAG;
    }
}
