/*
 * RxJava consumer whose behaviour is chosen by kind; both the target's type and the received
 * value's type differ by branch, so each kind must be paired with a matching target.
 */
package app.article3;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.events.ProfileFollowersEvent;

public final class CommentsResultConsumer2 implements io.reactivex.functions.Consumer {
    public final Object target;
    public final int kind;

    public CommentsResultConsumer2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 0 posts the result to the live data; any other kind reports an error on the comments view.
    @Override
    public final void accept(Object o) {
        final Object target = this.target;
        switch (kind) {
            case 0: { 
                // Kind 0 expects a MutableLiveData target and a ProfileFollowersEvent; postValue
                // lets delivery come from any thread.
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData)target;
                ProfileFollowersEvent count = (ProfileFollowersEvent)o;
                liveData.postValue(count);
                return;
            }
            default: { 
                // Any kind except 0, for example 1, casts the target to BaseCommentsThreadView, so
                // passing live data here throws ClassCastException.
                BaseCommentsThreadView commentsView = (BaseCommentsThreadView)target;
                Throwable e = (Throwable)o;
                timber.log.Timber.e(e);
                commentsView.onLoadError();
                return;
            }
        }
    }
}
