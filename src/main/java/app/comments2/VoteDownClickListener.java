/*
 * Sends a down-vote request for one comment to the handler when its vote-down control is tapped.
 */
package app.comments2;

import android.os.Handler;
import android.view.View;

import app.activity.Comment;

public final class VoteDownClickListener implements View.OnClickListener {
    public final Comment comment;
    public final Handler handler;
    public final int position;

    public VoteDownClickListener(Comment comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap after the user has already voted down sends nothing.
        if (comment.currentVote == -1) {
            return;
        }

        // The row's list index plus one gives its adapter position, since the header holds
        // position 0.
        CommentThreadAdapter.VoteRequest request = new CommentThreadAdapter.VoteRequest(this.comment, -1, this.position + 1);
        handler.sendMessage(handler.obtainMessage(100001, request));
    }
}
