/*
 * End-of-text callback. Kind 0 reads the element text as whole seconds, stores it on the
 * HotspotManager in milliseconds and reschedules the manager's handler message 1 to fire after
 * that interval; other kinds do nothing.
 */
package app.hotspot;

import android.sax.EndTextElementListener;

import library.IssueEntity;
import library.MyLibraryItem;

public final class IntTextListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public IntTextListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String value) {
        switch (this.kind) {
            case 0:
                {
                    HotspotManager manager = (HotspotManager) this.target;
                    // The feed gives the interval in seconds.
                    manager.setNotificationInterval(Integer.parseInt(value) * 1000);
                    // Removing first leaves a single pending message 1, so repeated updates don't
                    // stack. For example, text "30" stores 30000 and sends the message 30000 ms
                    // later. Non-numeric text throws NumberFormatException out of this callback.
                    manager.getHandler().removeMessages(1);
                    manager.getHandler().sendEmptyMessageDelayed(1, manager.getNotificationInterval());
                    return;
                }
        }
    }
}
