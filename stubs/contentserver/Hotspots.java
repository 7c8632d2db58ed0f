// Stand-in for the content server's hotspots (venues whose Wi-Fi gives the reader their
// publications): a few made-up venues, each known by its access point's MAC address. The hotspot
// status request (get-hotspot-status) names the MAC address of the Wi-Fi the device is connected
// to (CurrentMACAddress) and those of the scanned ones the bloom filter let through
// (HotSpotMACAddresses), each as a decimal number; a venue whose address is among them is the
// device's hotspot (its account-status is enabled), else the status says no hotspot.
package contentserver;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public final class Hotspots {
    /** One venue: its id, name, the welcome message and its access point's MAC address. */
    public static final class Venue {
        public final String id;
        public final String name;
        public final String message;
        public final String mac;

        Venue(String id, String name, String message, String mac) {
            this.id = id;
            this.name = name;
            this.message = message;
            this.mac = mac;
        }

        /** The MAC address as the app sends it: its twelve hex digits as one number. */
        public BigInteger number() {
            return new BigInteger(mac.replace(":", ""), 16);
        }
    }

    public final List<Venue> venues = new ArrayList<>();

    Hotspots() {
        venues.add(new Venue("hs-101", "Harbour Cafe", "Read today's papers free while you are at Harbour Cafe.", "02:1a:11:f0:00:01"));
        venues.add(new Venue("hs-102", "Central Library", "The library's newspapers are yours while you are here.", "02:1a:11:f0:00:02"));
    }

    /** The venue whose access point has the address (a decimal number), or null. */
    public Venue venueOf(String number) {
        if (number == null || number.trim().isEmpty()) {
            return null;
        }
        try {
            BigInteger n = new BigInteger(number.trim());
            for (Venue venue : venues) {
                if (venue.number().equals(n)) {
                    return venue;
                }
            }
        } catch (NumberFormatException e) {
            // Not an address: no venue.
        }
        return null;
    }

    /** The inside of the status reply for the connected address and the scanned candidates. */
    public String statusXml(String connected, String scanned) {
        Venue venue = venueOf(connected);
        if (venue == null && scanned != null) {
            for (String candidate : scanned.split(",")) {
                venue = venueOf(candidate);
                if (venue != null) {
                    break;
                }
            }
        }
        if (venue == null) {
            return "<account-status mirovik-enabled='0'/>";
        }
        return "<account-status mirovik-enabled='1' mirovik-id='" + CatalogData.escape(venue.id)
                + "' mirovik-name='" + CatalogData.escape(venue.name)
                + "' mirovik-message='" + CatalogData.escape(venue.message) + "' notification-enabled='1'/>";
    }
}
