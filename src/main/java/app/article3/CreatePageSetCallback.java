/*
 * Host for the page set creation view that only keeps a reference to the popup and declares no
 * methods of its own.
 */
package app.article3;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public final class CreatePageSetCallback implements CreatePageSetContextView.Host {
    public final SmartPopupWindow dialog;

    public CreatePageSetCallback(SmartPopupWindow articleDialog) {
        this.dialog = articleDialog;
    }

}
