package app.comments3;

import app.activity.Comment;
import app.activity.CommentsNative;
import app.comments2.CommentThreadAdapter;
import io.reactivex.functions.Consumer;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * Hides the loading view, then swaps in the loaded comments and a new adapter before the thread is
 * shown.
 */
public final class ThreadLoadCallback implements Consumer {

    public final Comment comment;
    public final CommentsThreadView threadView;

    public ThreadLoadCallback(CommentsThreadView commentsThreadView, Comment comment) {
        this.threadView = commentsThreadView;
        this.comment = comment;
    }

    @Override
    public final void accept(Object obj) {
        CommentsNative commentsNative = (CommentsNative) obj;
        int i = CommentsThreadView.defaultFlag;
        CommentsThreadView commentsThreadView = this.threadView;
        commentsThreadView.loadingView.setVisibility(8);
        commentsThreadView.comments = commentsNative;
        commentsThreadView.adapter = new CommentThreadAdapter(commentsThreadView.comments, commentsThreadView.commentsList, commentsThreadView.commentListener, commentsThreadView.pageView.config.commentsMode);
        commentsThreadView.showCommentsThread();
        // Runs after showCommentsThread so the input replies to the comment the thread was opened
        // for.
        commentsThreadView.commentInput.setReplyTo(this.comment);
        commentsThreadView.refreshLayout();
    }
}
