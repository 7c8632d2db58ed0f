/*
 * Reacts to a server JSON reply about the comment held by the request. When the reply's ok value
 * is true, it removes that comment from the thread view's data, lowers the post count and redraws
 * the view. A null reply changes no data.
 */
package app.comments3;

import app.activity.Comment;
import app.activity.CommentsNative;
import app.comments2.CommentThreadAdapter;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class CommentDeleteCallback implements Consumer {

    public final BaseCommentsThreadView threadView;
    public final CommentThreadAdapter.VoteRequest request;

    public CommentDeleteCallback(BaseCommentsThreadView baseCommentsThreadView, CommentThreadAdapter.VoteRequest voteRequest) {
        this.threadView = baseCommentsThreadView;
        this.request = voteRequest;
    }

    @Override
    public final void accept(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        // The dialog is hidden before the reply is checked, so failed replies also close it.
        baseCommentsThreadView.hideProgressDialog();
        // A reply without an "ok" key is treated as a failure.
        if (jsonElement != null && jsonElement.getAsJsonObject().has("ok") && jsonElement.getAsJsonObject().get("ok").getAsBoolean()) {
            CommentsNative commentsNative = baseCommentsThreadView.comments;
            Comment comment = this.request.comment;
            commentsNative.topLevelComments.remove(comment);
            // The comment leaves both the top-level list and the map keyed by postId, so the two
            // lookups stay in agreement.
            commentsNative.commentsById.remove(comment.postId);
            commentsNative.postsCount--;
            // Thread info is set from the decremented count: with postsCount 5, both become 4
            // before updateView redraws.
            baseCommentsThreadView.threadInfo.commentsCount = baseCommentsThreadView.comments.postsCount;
            baseCommentsThreadView.updateView();
        }
    }
}
