/*
 * Dialog answer handler that, whatever the answer, shows a processing dialog, calls onArticleAdded
 * on the event storage, and asks to delete the article from a collection by its root name. When
 * the deletion completes, on the main thread, DismissDialogsTask closes both the popup and the
 * processing dialog.
 */
package app.article3;

import android.app.ProgressDialog;
import android.content.Context;

import app.api.CollectionRequests;
import app.article2.Article;
import app.di.AppComponent3;
import app.menu.StorageItem;
import com.evsanor.nationalpost.android.R;

public final class ProcessingDialogCallback implements StorageItem.ActionDialogListener {
    public final SmartPopupWindow presenter;
    public final Article article;


    public ProcessingDialogCallback(SmartPopupWindow presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public final void onActionSelected(int yesNoId) {
        // The presenter's themed context supplies both the dialog's styling and its text.
        Context ctx = presenter.themedContext;
        ProgressDialog dialog = ProgressDialog.show(ctx, null, ctx.getString(R.string.dlg_processing), true);
        dialog.show();
        AppComponent3.current().getEventStorage().onArticleAdded(article);
        io.reactivex.Completable completable = CollectionRequests.deleteFromCollection(presenter.service, article.getRootName())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new DismissDialogsTask(presenter, dialog));
        completable.subscribe(observer);
        // Tracked by the presenter's disposables, so disposing them cancels the request and the
        // dismissal that would follow it.
        presenter.disposables.add(observer);
    }
}
