package app.hotspot;

import android.os.Handler;

import app.core.ServiceReachability;

/**
 * On any reachability change, schedules a hotspot update 250 ms out, only while enabled.
 */
public final class ResultConsumer implements ServiceReachability.Listener {
    public final HotspotManager owner;

    public ResultConsumer(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        HotspotManager owner = this.owner;
        if (owner.config.isEnabled()) {
            Handler handler = owner.handler;
            // Removing first collapses rapid changes into a single update.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 250L);
        }
    }
}
