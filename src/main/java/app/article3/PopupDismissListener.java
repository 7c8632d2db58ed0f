/*
 * On popup dismissal, tells the menu controller that the selection is cleared and then disposes
 * the popup's disposable container.
 */
package app.article3;

import android.widget.PopupWindow;

import app.article.callbacks.ArticleActionListener;
import io.reactivex.disposables.CompositeDisposable;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SmartPopupWindow dialog;

    public PopupDismissListener(SmartPopupWindow articleDialog) {
        this.dialog = articleDialog;
    }

    @Override
    public final void onDismiss() {
        SmartPopupWindow articleDialog = this.dialog;
        ArticleActionListener menuController = articleDialog.menuController;
        // Both fields are null-checked, so a popup dismissed before either is set simply skips
        // that step.
        if (menuController != null) {
            menuController.onSelectionCleared();
        }
        CompositeDisposable disposables = articleDialog.disposables;
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
