/*
 * Error consumer for Rx streams that acts according to kind. With 0 it reports the error for a
 * NewspaperView and logs it under the LoadLayout tag. With any other value it logs the error and
 * hides the progress view of an AddCommentView.
 */
package app.gallery;

import android.view.KeyEvent;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import logging.Logger2;
import io.reactivex.functions.Consumer;
public final class ErrorDispatcher
implements Consumer<Throwable> {

    public final int kind;
    public final KeyEvent.Callback target;

    public ErrorDispatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Throwable t) {
        // Each branch casts target, so target must be the type that kind expects.
        switch (kind) {
            case 0: {
                NewspaperView v = (NewspaperView) target;
                v.errorReporter.report(t);
                Logger2.Tree tree = Logger2.tree;
                tree.tag("LoadLayout");
                tree.error(t);
                break;
            }

            default: {
                AddCommentView v = (AddCommentView) target;
                int mode = AddCommentView.MODE;
                Logger2.error(t);
                // The progress view is hidden so it does not stay visible after the failure.
                v.progressView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
