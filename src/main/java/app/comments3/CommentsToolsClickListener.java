package app.comments3;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * The comments panel's back button: runs the thread view's back action (from a later page back to
 * the list, from the list it closes the panel).
 */
public final class CommentsToolsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CommentsToolsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((CommentsThreadView) this.target).backClickAction.run();
    }
}
