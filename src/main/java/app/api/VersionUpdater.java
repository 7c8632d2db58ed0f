package app.api;

import android.sax.StartElementListener;

import app.core.MutableRef;
import app.download2.ResourceItem;

import org.xml.sax.Attributes;

import java.util.AbstractMap;

/**
 * A service element of the base-URL reply starts: the resource it names becomes the current one,
 * which the element's urls are then added to (CollectionNameAdder); an unknown name sets none.
 */
public final class VersionUpdater implements StartElementListener {
    public final MutableRef<ResourceItem> current;
    public final AbstractMap<String, ResourceItem> resources;

    public VersionUpdater(MutableRef<ResourceItem> current, AbstractMap<String, ResourceItem> resources) {
        this.current = current;
        this.resources = resources;
    }

    @Override
    public final void start(Attributes attributes) {
        current.value = resources.get(attributes.getValue("name"));
        // The server's version of the resource: the downloader fetches it when newer than the one
        // installed (ResourceItem.url).
        if (current.value != null && attributes.getValue("version") != null) {
            current.value.label = attributes.getValue("version");
        }
    }
}
