/*
 * Receives a loaded CommentsThread, stores it on the thread view with a new adapter and shows it.
 * It then opens a reply to the comment the callback was built with.
 */
package app.comments3;

import app.activity.Comment;
import app.activity.CommentsThread;
import app.comments2.CommentThreadAdapter;
import io.reactivex.functions.Consumer;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

public final class ThreadLoadCallback implements Consumer {

    public final Comment comment;
    public final CommentsThreadView threadView;

    public ThreadLoadCallback(CommentsThreadView commentsThreadView, Comment comment) {
        this.threadView = commentsThreadView;
        this.comment = comment;
    }

    @Override
    public final void accept(Object obj) {
        CommentsThread thread = (CommentsThread) obj;
        CommentsThreadView commentsThreadView = this.threadView;
        // The loading indicator is hidden (8 is GONE) before the thread is shown.
        commentsThreadView.loadingView.setVisibility(8);
        // The thread and the adapter are assigned before showCommentsThread and refreshState are
        // called.
        commentsThreadView.commentsThread = thread;
        // Links in the comments' text are made clickable in the panel.
        commentsThreadView.adapter = new CommentThreadAdapter(thread, commentsThreadView.commentSettings, commentsThreadView.currentService, true);
        commentsThreadView.showCommentsThread();
        commentsThreadView.addCommentView.startReply(this.comment);
        commentsThreadView.refreshState();
    }
}
