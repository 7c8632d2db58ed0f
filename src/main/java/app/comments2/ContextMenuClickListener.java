/*
 * Opens a comment's action menu when the row's menu button is tapped. It builds the item list for
 * the comment's author or for another user, shows the list in a dialog anchored on the button, and
 * passes picks to PopupItemClickListener, which sends the matching Message to the handler. The
 * dialog closes itself when the row's layout next changes.
 */
package app.comments2;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import app.activity.Comment;
import app.di.AppComponent3;
import app.logging.BaseListDialog;
import app.logging.CommentMenuItemClickListener;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public final class ContextMenuClickListener implements View.OnClickListener {

    public final CommentThreadAdapter.CommentViewHolder holder;
    public final Handler handler;
    public final Comment comment;
    public final Service service;

    public ContextMenuClickListener(CommentThreadAdapter.CommentViewHolder holder, Handler handler, Comment comment,
                             Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    /**
     * Looks up the string through the application context; the listener argument is not used.
     */
    public static String getStringResource(ContextMenuClickListener listener, int resourceId) {
        return AppComponent3.getInstance().appContext.getString(resourceId);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The author, matched by account number, gets the owner menu; anyone else gets the other
        // menu.
        SparseArray<String> menuItems = service.accountNumber == comment.getUserAccountNumber()
                ? new CommentOwnerMenu(this)
                : new CommentOtherMenu(this);
        boolean hideCommentShare = AppComponent3.getInstance().getAppConfiguration().getComments().getHideCommentShare();
        if (hideCommentShare) {
            // Drops the item with key 0 when the configuration sets hideCommentShare.
            menuItems.remove(0);
        }

        final BaseListDialog dialog = new BaseListDialog(context, R.style.ContextDialog);
        dialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.listView = new ListView(dialog.getContext());
        dialog.itemArray = menuItems;
        dialog.itemTitles = new String[menuItems.size()];
        // Titles are copied in key order, since SparseArray keeps its keys sorted in ascending
        // order.
        for (int i = 0; i < menuItems.size(); i++) {
            dialog.itemTitles[i] = menuItems.valueAt(i);
        }
        final AdapterView.OnItemClickListener itemClickListener = new CommentMenuItemClickListener(dialog,
                new PopupItemClickListener(handler, comment));
        dialog.listView.setOnItemClickListener(itemClickListener);
        dialog.showAtAnchor(holder.contextMenu);

        // If the row's layout changes, the callback removes itself first so it runs only once,
        // then dismisses the dialog if it is still open.
        holder.itemView.addOnLayoutChangeListener(new RecyclerViewEx.LayoutChangeCallback() {
            @Override
            public void onLayoutChanged() {
                holder.itemView.removeOnLayoutChangeListener(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
