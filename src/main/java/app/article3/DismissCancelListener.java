/*
 * Cancel listener for the presenter's progress dialog. It clears the presenter's reference to that
 * dialog so the presenter no longer holds a cancelled one.
 */
package app.article3;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final ArticlePopupPresenter presenter;

    public DismissCancelListener(ArticlePopupPresenter articlePopupPresenter) {
        this.presenter = articlePopupPresenter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.presenter.progressDialog = null;
    }
}
