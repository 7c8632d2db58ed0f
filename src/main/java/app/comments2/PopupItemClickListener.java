/*
 * Turns a pick in a comment's action menu into a Message for the comment handler, choosing the
 * message code from the picked item's id.
 */
package app.comments2;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.activity.Comment;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final Handler handler;
    public final Comment comment;

    public PopupItemClickListener(Handler handler, Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Ids 0 to 4 each map to a fixed message code with the comment as the payload; any other
        // id sends nothing.
        switch ((int) id) {
            case 0: {
                handler.sendMessage(handler.obtainMessage(100005, comment));
                break;
            }
            case 1: {
                handler.sendMessage(handler.obtainMessage(100008, comment));
                break;
            }
            case 2: {
                handler.sendMessage(handler.obtainMessage(100004, comment));
                break;
            }
            case 3: {
                // Id 3 sends a vote of 0 in a VoteRequest whose position is the picked item's
                // position plus one.
                handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.VoteRequest(this.comment, 0, pos + 1)));
                break;
            }
            case 4: {
                handler.sendMessage(handler.obtainMessage(100009, comment));
                break;
            }
        }
    }
}
