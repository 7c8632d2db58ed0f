/*
 * View binding for a comments layout whose root is itself a CommentsThreadView. A second thread
 * view is held as topComments, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import androidx.viewbinding.ViewBinding;

public final class CommentsBinding implements ViewBinding {
    public final CommentsThreadView rootView;
    public final CommentsThreadView topComments;

    public CommentsBinding(CommentsThreadView commentsThreadView, CommentsThreadView commentsThreadView2) {
        this.rootView = commentsThreadView;
        this.topComments = commentsThreadView2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
