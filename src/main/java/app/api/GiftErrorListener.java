/*
 * Receives the text of an error element; its only action dereferences manager, which throws
 * NullPointerException when manager is null.
 */
package app.api;

import android.sax.EndTextElementListener;

public final class GiftErrorListener implements EndTextElementListener {

    public final GiftAllocations.Result manager;

    public GiftErrorListener(GiftAllocations.Result manager) {
        this.manager = manager;
    }

    @Override
    public final void end(String body) {
        this.manager.getClass();
    }
}
