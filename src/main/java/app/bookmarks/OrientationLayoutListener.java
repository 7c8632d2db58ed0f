/*
 * Reruns the dialog's resize when its content view changes size or the host activity's orientation
 * changes. It then records the orientation, so the same state does not trigger another resize.
 */
package app.bookmarks;

import android.content.Context;
import android.view.View;

import app.context.NavigationRouter;

public final class OrientationLayoutListener implements View.OnLayoutChangeListener {
    public final ResizableDialog dialog;

    public OrientationLayoutListener(ResizableDialog resizableDialog) {
        this.dialog = resizableDialog;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ResizableDialog resizableDialog = this.dialog;
        Context entryActivity = NavigationRouter.RouterLookup.getActivity(resizableDialog.getContext());
        // The dialog starts at -1, a value this never produces, so the first layout change always
        // resizes; with no activity found the value is 0.
        int orientation = entryActivity != null ? entryActivity.getResources().getConfiguration().orientation : 0;
        // Compares new and old height and width; equal sizes and
        // orientation skip the resize.
        if (resizableDialog.orientation != orientation || top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
            resizableDialog.resize();
            resizableDialog.orientation = orientation;
        }
    }
}
