/*
 * On a long press on an article text view, restarts text selection in that view and shows a
 * context list dialog anchored to it with copy, select all and, unless sharing is disabled in the
 * app configuration, share. Item taps go through CommentMenuItemClickListener to an
 * ArticleTextMenuListener, and dismissing the dialog clears the selection again.
 */
package app.logging;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.ArticleTextMenuListener;

import app.di.AppComponent3;

public final class ArticleContextMenuListener implements View.OnLongClickListener {
    public final ArticleText article;
    public final TextView textView;

    public ArticleContextMenuListener(ArticleText articleText, TextView textView) {
        this.article = articleText;
        this.textView = textView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int flags = ArticleText.defaultFlags;
        ArticleText articleText = this.article;
        // The earlier selection is cleared before a new one starts in the pressed view.
        articleText.clearSelection();
        TextView selectedView = this.textView;
        articleText.startSelection(selectedView);
        String[] fullItems = {ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all), ArticleText.getString(R.string.btn_share)};
        // Both variants start with copy and select all, so positions 0 and 1 mean the same action
        // whether or not share is offered.
        String[] menuItems = AppComponent3.current().getAppConfiguration().sharing.disabled ? new String[]{ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all)} : fullItems;
        ContextListDialog contextListDialog = new ContextListDialog(selectedView.getContext(), R.style.ContextDialog);
        contextListDialog.getDelegate().requestWindowFeature(1);
        contextListDialog.listView = new ListView(contextListDialog.getContext());
        contextListDialog.setItems(menuItems);
        // The dialog passes each tap on to the ArticleTextMenuListener, which also gets the dialog
        // itself.
        CommentMenuItemClickListener commentMenuItemClickListener = new CommentMenuItemClickListener(contextListDialog, new ArticleTextMenuListener(articleText, contextListDialog));
        contextListDialog.listView.setOnItemClickListener(commentMenuItemClickListener);
        contextListDialog.setOnDismissListener(new ArticleMenuDismissListener(articleText));
        contextListDialog.showAtAnchor(selectedView);
        // Returning false leaves the long click unconsumed by this listener.
        return false;
    }
}
