// Stand-in for the content server's hotspots (venues whose Wi-Fi gives the reader their
// publications): a few made-up venues, each known by its access point's MAC address. The hotspot
// status request (get-hotspot-status) names the MAC address of the Wi-Fi the device is connected
// to (CurrentMACAddress) and those of the scanned ones the bloom filter let through
// (HotSpotMACAddresses), each as a decimal number; a venue whose address is among them is the
// device's hotspot (its account-status is enabled), else the status says no hotspot.
// The hotspot map's requests (SponsorshipManager/SearchMiroVikClusters and ...WithBounds on the
// online-view base, with a token the server handed out) list the venues inside the asked
// rectangle, or those whose name or address holds the asked pattern (any case), each with its
// distance in metres from the reader's location when the request gives one. Every venue is its
// own location (no clusters).
// A venue's co-branding (SponsorshipManager/GetDalravan, with a token the server handed out) is
// the banner of the venue the device's account was last found at (get-hotspot-status); an account
// at no venue gets 404.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Hotspots {
    /** One venue: its id, name, the welcome message, its access point's MAC address and where it is. */
    public static final class Venue {
        public final String id;
        public final String name;
        public final String message;
        public final String mac;
        public final String address;
        public final double lat;
        public final double lng;
        /** The venue's co-branding banner: its text and colours (background, text). */
        public String bannerText;
        public String bannerColor = "#1A5276";
        public String bannerTextColor = "#FFFFFF";

        Venue(String id, String name, String message, String mac, String address, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.message = message;
            this.mac = mac;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }

        /** The MAC address as the app sends it: its twelve hex digits as one number. */
        public BigInteger number() {
            return new BigInteger(mac.replace(":", ""), 16);
        }
    }

    public final List<Venue> venues = new ArrayList<>();

    Hotspots() {
        venues.add(new Venue("hs-101", "Harbour Cafe", "Read today's papers free while you are at Harbour Cafe.", "02:1a:11:f0:00:01",
                "1 Harbour Street", 43.6405, -79.3800));
        venues.add(new Venue("hs-102", "Central Library", "The library's newspapers are yours while you are here.", "02:1a:11:f0:00:02",
                "789 Yonge Street", 43.6719, -79.3868));
        venues.add(new Venue("hs-103", "Waterfront Kiosk", "Today's papers by the water.", "02:1a:11:f0:00:03",
                "999 Canada Place", 49.2888, -123.1111));
        venues.get(0).bannerText = "Today's papers, compliments of Harbour Cafe";
        venues.get(1).bannerText = "Central Library brings you today's papers";
        venues.get(2).bannerText = "Waterfront Kiosk brings you today's papers";
    }

    /** The venue each activation was last found at (get-hotspot-status); none while at no venue. */
    final Map<String, Venue> venueOfActivation = new ConcurrentHashMap<>();

    /** The path of the hotspot map's requests below the server's address. */
    static final String MAP_PATH = "/SponsorshipManager/";

    void handle(ContentServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        server.recordRequest(path.substring(1));
        if (JsonApi.activation(server, exchange) == null) {
            return;
        }
        Map<String, String> params = JsonApi.query(exchange);
        String pattern = params.getOrDefault("pattern", "").trim().toLowerCase(Locale.ROOT);
        Double myLat = number(params.get("myLat"));
        Double myLng = number(params.get("myLng"));
        List<Venue> found = new ArrayList<>();
        if (path.equals(MAP_PATH + "GetDalravan")) {
            Venue venue = venueOfActivation.get(server.activationOfToken(params.get("accessToken")));
            if (venue == null || venue.bannerText == null) {
                JsonApi.notFound(exchange);
            } else {
                JsonApi.reply(exchange, 200, "{\"Style\":{\"PartnerBanner\":{\"Background\":{\"Color\":\"" + venue.bannerColor
                        + "\"},\"TextColor\":\"" + venue.bannerTextColor + "\"}},\"Logo\":\"" + venue.id + "-logo\",\"BannerText\":\""
                        + venue.bannerText.replace("\"", "\\\"") + "\"}");
            }
        } else if (path.equals(MAP_PATH + "SearchMiroVikClusters")) {
            Double north = number(params.get("northEastLat"));
            Double east = number(params.get("northEastLng"));
            Double south = number(params.get("southWestLat"));
            Double west = number(params.get("southWestLng"));
            for (Venue venue : venues) {
                boolean inside = north != null && east != null && south != null && west != null
                        && venue.lat <= north && venue.lat >= south && venue.lng <= east && venue.lng >= west;
                if (inside && matches(venue, pattern)) {
                    found.add(venue);
                }
            }
            StringBuilder json = new StringBuilder("[");
            for (Venue venue : found) {
                if (json.length() > 1) json.append(',');
                json.append(locationJson(venue, myLat, myLng));
            }
            JsonApi.reply(exchange, 200, json.append(']').toString());
        } else if (path.equals(MAP_PATH + "SearchMiroVikClustersWithBounds")) {
            // The region holding every venue the pattern finds; all corners 0 when none.
            double n = 0, e = 0, so = 0, w = 0;
            StringBuilder locations = new StringBuilder("[");
            for (Venue venue : venues) {
                if (!matches(venue, pattern)) continue;
                if (locations.length() == 1) {
                    n = so = venue.lat;
                    e = w = venue.lng;
                } else {
                    n = Math.max(n, venue.lat);
                    so = Math.min(so, venue.lat);
                    e = Math.max(e, venue.lng);
                    w = Math.min(w, venue.lng);
                    locations.append(',');
                }
                locations.append(locationJson(venue, myLat, myLng));
            }
            JsonApi.reply(exchange, 200, "{\"NELat\":" + n + ",\"NELng\":" + e + ",\"SWLat\":" + so + ",\"SWLng\":" + w
                    + ",\"Locations\":" + locations.append(']') + "}");
        } else {
            JsonApi.notFound(exchange);
        }
    }

    private static boolean matches(Venue venue, String pattern) {
        return pattern.isEmpty() || venue.name.toLowerCase(Locale.ROOT).contains(pattern)
                || venue.address.toLowerCase(Locale.ROOT).contains(pattern);
    }

    private static Double number(String value) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A venue as the map lists it; its distance from the reader (great-circle metres) when known. */
    private static String locationJson(Venue venue, Double myLat, Double myLng) {
        long distance = 0;
        if (myLat != null && myLng != null) {
            double dLat = Math.toRadians(venue.lat - myLat);
            double dLng = Math.toRadians(venue.lng - myLng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(myLat))
                    * Math.cos(Math.toRadians(venue.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            distance = Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        }
        return "{\"Id\":\"" + venue.id + "\",\"Title\":\"" + venue.name + "\",\"Address\":\"" + venue.address
                + "\",\"Lat\":" + venue.lat + ",\"Lng\":" + venue.lng + ",\"Distance\":" + distance
                + ",\"Enable\":true,\"Restricted\":false,\"LocationsTotal\":1}";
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
    public String statusXml(String activation, String connected, String scanned) {
        String xml = statusXml(connected, scanned);
        Venue venue = venueAt(connected, scanned);
        if (activation != null) {
            if (venue != null) venueOfActivation.put(activation, venue);
            else venueOfActivation.remove(activation);
        }
        return xml;
    }

    /** The venue of the connected access point, else of the first scanned one the server knows. */
    private Venue venueAt(String connected, String scanned) {
        Venue venue = venueOf(connected);
        if (venue == null && scanned != null) {
            for (String candidate : scanned.split(",")) {
                venue = venueOf(candidate);
                if (venue != null) {
                    break;
                }
            }
        }
        return venue;
    }

    public String statusXml(String connected, String scanned) {
        Venue venue = venueAt(connected, scanned);
        if (venue == null) {
            return "<account-status mirovik-enabled='0'/>";
        }
        return "<account-status mirovik-enabled='1' mirovik-id='" + CatalogData.escape(venue.id)
                + "' mirovik-name='" + CatalogData.escape(venue.name)
                + "' mirovik-message='" + CatalogData.escape(venue.message) + "' notification-enabled='1'/>";
    }
}
