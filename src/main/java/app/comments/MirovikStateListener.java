/*
 * Callbacks for a Mirovik state consumer: apply hotspot state, report enablement, refresh.
 */
package app.comments;

import app.hotspot.HotspotManager;

public interface MirovikStateListener {

    void applyState(HotspotManager hotspotManager, boolean flag);

    boolean isEnabled();

    void refresh();
}
