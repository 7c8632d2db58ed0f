package app.bookmarks;

import android.content.Context;
import android.view.View;

import app.context.NavigationRouter;

/**
 * Re-sizes the dialog when the device orientation changes or the laid-out view's width or height
 * differs from before.
 */
public final class OrientationLayoutListener implements View.OnLayoutChangeListener {
    public final ResizableDialog f$0;

    public OrientationLayoutListener(ResizableDialog resizableDialog) {
        this.f$0 = resizableDialog;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        ResizableDialog resizableDialog = this.f$0;
        // Without a resolvable entry activity the orientation is taken as 0, so a later real
        // orientation still counts as a change.
        Context entryActivity = NavigationRouter.RouterLookup.getActivity(resizableDialog.getContext());
        int i9 = entryActivity != null ? entryActivity.getResources().getConfiguration().orientation : 0;
        // Compares new and old height (i2-i4 vs i6-i8) and width (i-i3 vs i5-i7); equal sizes and
        // orientation skip the resize.
        if (resizableDialog.orientation != i9 || i2 - i4 != i6 - i8 || i - i3 != i5 - i7) {
            resizableDialog.resize();
            resizableDialog.orientation = i9;
        }
    }
}
