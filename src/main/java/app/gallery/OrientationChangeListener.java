/*
 * Watches orientation sensor events and lays out the newspaper view again when the display
 * rotation changes while the router fragment holds child fragments.
 */
package app.gallery;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NewspaperView;

public final class OrientationChangeListener extends OrientationEventListener {
    public final NewspaperView view;

    public OrientationChangeListener(NewspaperView view, Context context) {
        super(context, 3);
        this.view = view;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        NewspaperView view = this.view;
        int orientation = ((WindowManager) view.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();

        // deviceOrientation is updated before the relayout, so later events at the same rotation
        // do not trigger it again; with no child fragments a change is not recorded at all.
        if (view.routerFragment != null && view.routerFragment.hasChildFragments() && orientation != view.deviceOrientation) {
            view.deviceOrientation = orientation;
            NewspaperView.relayoutAfterConfigChange(view);
        }
    }
}
