package app.hotspot;

import android.sax.StartElementListener;

import app.core.MutableRef;

import logging.Logger2;

import model.LibraryItem;

import org.xml.sax.Attributes;

/**
 * Fills the hotspot status (a LibraryItem) from the account-status element of a hotspot status
 * response, the mirovik attributes that MirovikAttributesListener reads, and publishes it through
 * the shared ref.
 */
public final class AccountStatusListener implements StartElementListener {
    public final HotspotManager mirovik;
    public final MutableRef<LibraryItem> target;

    public AccountStatusListener(HotspotManager mirovik, MutableRef<LibraryItem> target) {
        this.mirovik = mirovik;
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        LibraryItem item = new LibraryItem();
        // Only the exact string "1" makes the hotspot active.
        item.state = "1".equals(attributes.getValue("mirovik-enabled")) ? LibraryItem.STATE_ACTIVE : LibraryItem.STATE_NORMAL;
        item.key = attributes.getValue("mirovik-id");
        item.title = attributes.getValue("mirovik-name");
        item.label = attributes.getValue("mirovik-industry");
        item.subtitle = attributes.getValue("mirovik-message");
        // Only an explicit "0" turns the hotspot's notifications off.
        item.enabled = !"0".equals(attributes.getValue("notification-enabled"));
        try {
            String value = attributes.getValue("radiant-expiration");
            if (value != null) {
                item.timestamp = Long.parseLong(value);
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
        target.value = item;
    }
}
