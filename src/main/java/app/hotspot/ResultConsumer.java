/*
 * Observer of the reachable-services list that ignores the list itself. While the hotspots feature
 * flag is on, it reschedules the HotspotManager's handler message 1 for 250 ms later. Removing the
 * message first means a burst of updates produces a single message.
 */
package app.hotspot;

import android.os.Handler;

import app.core.ServiceReachability;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public final class ResultConsumer implements ServiceReachability.ReachableServicesObserver {
    public final HotspotManager owner;

    public ResultConsumer(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(List<? extends Service> services) {
        HotspotManager owner = this.owner;
        if (owner.getSettings().getFeatureFlags().isHotspotsEnable()) {
            Handler handler = owner.getHandler();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 250L);
        }
    }
}
