/*
 * Consumer with two roles chosen by kind. Kind 0 posts a received Resource into a MutableLiveData
 * target. Any other kind treats the value as an error meant for a comments thread view.
 */
package app.article3;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.core.Resource;
import io.reactivex.functions.Consumer;
public final class CommentsResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public CommentsResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object arg0) {
        switch (this.kind) {
            case 0:
                ((MutableLiveData) this.target).setValue((Resource) arg0);
                return;
            default: {
                CommentsThreadView view = (CommentsThreadView) this.target;
                Throwable e = (Throwable) arg0;
                // 8 is View.GONE and 1 is Toast.LENGTH_LONG. The loading view is hidden and the
                // error's localized message is shown as a long toast.
                view.loadingView.setVisibility(8);
                Toast.makeText(view.getContext(), e.getLocalizedMessage(), 1).show();
                return;
            }
        }
    }
}
