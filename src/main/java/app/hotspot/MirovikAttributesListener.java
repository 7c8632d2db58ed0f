/*
 * Builds a fresh MirovikInfo from one element's attributes and assigns it to the MutableRef only
 * as the last step, after every field is filled. It also sets mirovikEnabled on the HotspotManager
 * directly, which is true only when mirovik-enabled is exactly "1".
 */
package app.hotspot;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.core.MutableRef;

import app.mirovik.MirovikInfo;

import n00.a_2;

import org.xml.sax.Attributes;

/**
 * Fills a MirovikInfo from a mirovik element's attributes and publishes it through the shared ref.
 */
public final class MirovikAttributesListener implements StartElementListener {
    public final MutableRef target;
    public final HotspotManager mirovik;

    public MirovikAttributesListener(HotspotManager mirovik, MutableRef mutableRef) {
        this.mirovik = mirovik;
        this.target = mutableRef;
    }

    @Override
    public final void start(Attributes attributes) {
        HotspotManager mirovik = this.mirovik;
        MutableRef target = this.target;
        mirovik.mirovikEnabled = "1".equals(attributes.getValue("mirovik-enabled"));
        MirovikInfo info = new MirovikInfo(0);
        // This value is overwritten below from notification-enabled, which keeps it true unless
        // that attribute is exactly "0", including when the attribute is absent.
        info.notificationEnabled = true;
        // Map the sponsorship code from the feed to the local sponsorship type.
        int sponsorship = -1;
        try {
            String value = attributes.getValue("sponsorship");
            if (value != null) {
                sponsorship = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            // An unparsable sponsorship is reported and treated like an absent one, so the value
            // stays -1.
            a_2.a(e);
        }
        // Codes 2 and 3 both become 4, and code 4 becomes 2. A value of -1 (absent or unparsable)
        // or any unlisted code leaves sponsorshipType as MirovikInfo(0) set it.
        switch (sponsorship) {
            case 0:
                info.sponsorshipType = 0;
                break;
            case 1:
                info.sponsorshipType = 1;
                break;
            case 2:
            case 3:
                info.sponsorshipType = 4;
                break;
            case 4:
                info.sponsorshipType = 2;
                break;
            case 5:
                info.sponsorshipType = 5;
                break;
            default:
                break;
        }
        // Text fields are copied as given; an absent attribute leaves its field null.
        info.currentCountry = attributes.getValue("current-country");
        info.name = attributes.getValue("mirovik-name");
        info.industry = attributes.getValue("mirovik-industry");
        info.message = attributes.getValue("mirovik-message");
        info.id = attributes.getValue("mirovik-id");
        info.notificationEnabled = !"0".equals(attributes.getValue("notification-enabled"));
        try {
            String value = attributes.getValue("radiant-expiration");
            if (value != null) {
                info.radiantExpiration = Long.parseLong(value);
            }
        } catch (Exception e) {
            // When radiant-expiration is absent or unparsable, radiantExpiration keeps its
            // constructed value.
            a_2.a(e);
        }
        // A null or empty id is replaced with "0", so the published info always carries a
        // non-empty id.
        if (TextUtils.isEmpty(info.id)) {
            info.id = "0";
        }
        target.value = info;
    }
}
