package app.article3;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

/**
 * Create-page-set listener bound to an article dialog.
 */
public final class CreatePageSetCallback implements CreatePageSetContextView.Listener {
    public final ArticleDialog dialog;

    public CreatePageSetCallback(ArticleDialog articleDialog) {
        this.dialog = articleDialog;
    }

}
