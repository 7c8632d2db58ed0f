/*
 * An RxJava error handler for comment loading that logs the throwable and then tells the comments
 * view the load failed. The argument must be a Throwable and the stored view a
 * BaseCommentsThreadView, because both are cast.
 */
package app.feed;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import logging.Logger2;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final Object view;

    public ErrorConsumer(BaseCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void accept(Object throwable) {
        BaseCommentsThreadView commentsView = (BaseCommentsThreadView) view;
        Logger2.log((Throwable) throwable);
        commentsView.onLoadError();
    }
}
