/*
 * Lets a popup actions view attach to a view, toggle its visibility and report its configuration.
 */
package app.article.callbacks;

import android.view.View;

public interface ActionsView {
    void attachView(View view);

    void setVisible(boolean visible);

    SmartPopupActionsConfig getConfig();
}
