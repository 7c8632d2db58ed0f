package app.comments2;

import android.os.Handler;
import android.view.View;

import app.activity.Comment;

/**
 * A comment row's reply action: asks the thread's handler (message 100004, as the row's menu does)
 * to open the add-comment panel as a reply to the comment.
 */
public final class ReplyClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment comment;

    public ReplyClickListener(Handler handler, Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        handler.sendMessage(handler.obtainMessage(100004, comment));
    }
}
