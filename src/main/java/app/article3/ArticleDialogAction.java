/*
 * Handles a popup menu action by first dismissing the popup and then either opening the upgrade
 * screen or confirming the action with the menu controller. The branch depends on whether the
 * article's issue has access info, on the account type in the app configuration, and on the
 * popup's authorization state. The selected index is not used.
 */
package app.article3;

import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.menu.StorageItem;
import app.settings3.AppConfig;
import app.article2.Article;
import app.article2.Issue;

public final class ArticleDialogAction implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow dialog;
    public final Article article;

    public ArticleDialogAction(SmartPopupWindow articleDialog, Article article) {
        this.dialog = articleDialog;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int i) {
        SmartPopupWindow articleDialog = this.dialog;
        articleDialog.dismiss();
        Article article = this.article;
        Issue issue;
        boolean missingAccessInfo;
        // Access info counts as missing if the article, its issue or the access info is null. For
        // example, an article with no issue takes the missing path.
        if (article != null && (issue = article.issue) != null && issue.getAccessInfo() != null) {
            missingAccessInfo = false;
        } else {
            missingAccessInfo = true;
        }
        AppConfig appConfig = AppComponent3.current().appConfig();
        // Paying, authorized users without access info are sent to the router instead
        if (missingAccessInfo && appConfig.account.accountType != AppConfig.AccountType.Free
                && articleDialog.accountState.isAuthorized()) {
            NavigationRouter router = AppComponent3.current().router();
            NavigationRouter.openUpgrade(router, articleDialog.themedContext);
        } else {
            // All other cases reach this confirmation: access info present, a Free account, or an
            // unauthorized user.
            articleDialog.menuController.onActionConfirmed();
        }
    }

}
