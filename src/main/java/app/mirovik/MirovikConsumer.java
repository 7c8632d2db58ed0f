/*
 * Forwards each hotspot status Pair from HotspotManager to the floating button by handing it to
 * updateMiroVik.
 */
package app.mirovik;

import android.util.Pair;

import app.hotspot.HotspotManager;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

public final class MirovikConsumer implements HotspotManager.StatusListener {
    public final HotSpotFloatingButton button;

    public MirovikConsumer(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public final void accept(Pair obj) {
        this.button.updateMiroVik(obj);
    }
}
