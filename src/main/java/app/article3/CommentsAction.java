package app.article3;

import app.article2.Article;
import app.menu.StorageItem;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * Menu action that shows the article's comment thread in the popup in place of the menu, and
 * loads the thread.
 */
public final class CommentsAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow popup;
    public final Article article;

    public CommentsAction(SmartPopupWindow popup, Article article) {
        this.popup = popup;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow popup = this.popup;
        CommentsThreadView view = new CommentsThreadView(popup.themedContext, null);
        view.setListener(new CommentsThreadCallback(popup));
        popup.setContentView(view);
        view.bind(popup.service, article, null);
    }
}
