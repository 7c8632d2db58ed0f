package app.api;

import android.sax.EndTextElementListener;

import app.core.MutableRef;
import app.download2.ResourceItem;

/**
 * A url of the base-URL reply's current service element is queued on the current resource (its
 * first queued url is the one used); with no current resource the url is skipped.
 */
public final class CollectionNameAdder implements EndTextElementListener {
    public final MutableRef<ResourceItem> current;

    public CollectionNameAdder(MutableRef<ResourceItem> current) {
        this.current = current;
    }

    @Override
    public final void end(String body) {
        ResourceItem resource = current.value;
        if (resource != null) {
            synchronized (resource.queue) {
                resource.queue.add(body);
            }
        }
    }
}
