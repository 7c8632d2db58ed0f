/*
 * Runnable that does one of two deferred UI actions chosen by kind: 0 positions the web viewer of
 * a NewspaperView, and any other value shows the drop-down of a SearchAutoComplete.
 */
package app.gallery;

import android.view.KeyEvent;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

public final class DeferredActionRunner
implements Runnable {

    public final int kind;
    public final KeyEvent.Callback target;

    public DeferredActionRunner(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Each branch casts target, so target must be the type that kind expects, or run throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                NewspaperView v = (NewspaperView) target;
                String pendingArticleId = NewspaperView.pendingArticleId;
                v.positionWebViewer();
                break;
            }

            default:
                SearchAutoComplete.showDropDownSafely((SearchAutoComplete) target);
                break;
        }
    }
}
