// Stand-in for the content server's image host (the base the app gets from get-images-urls): it
// draws the country flags the catalog's filters show, one solid colour a country, at the size
// the app asks for (flags/countries/<size>/<iso>.png). Only countries of the catalog have a flag.
// It also serves the profile photos of the accounts that have one (avatars/<account number>.png,
// one solid colour, or the photo the user uploaded, at the width and height the app asks for).
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Images {
    /** The path the images live under, below the server's address. */
    public static final String PATH = "/images/";

    private static final Pattern FLAG = Pattern.compile("/images/flags/countries/(\\d{1,3})/([a-zA-Z]{2})\\.png");

    private static final Pattern AVATAR = Pattern.compile("/images/avatars/(\\d+)\\.png");

    private final CatalogData catalog;
    private final Accounts accounts;

    Images(CatalogData catalog, Accounts accounts) {
        this.catalog = catalog;
        this.accounts = accounts;
    }

    /**
     * Where an account's profile photo is served, below the server's address; null when it has
     * none. As the server's photo addresses do (social/photo?photoid=...), it carries a query:
     * the photo's id, new with each upload, to which the app appends the size it wants.
     */
    static String avatarUrl(String base, Accounts.Account account) {
        if (account.photoColor == null && account.photo == null) {
            return null;
        }
        return base + PATH + "avatars/" + account.accountNumber + ".png?photoid="
                + account.accountNumber + "-" + account.photoVersion;
    }

    /** The uploaded photo drawn at the asked size, as PNG; null if it is no image. */
    private static byte[] scaled(byte[] photo, int width, int height) throws IOException {
        BufferedImage source = ImageIO.read(new java.io.ByteArrayInputStream(photo));
        if (source == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A picture of one colour, as PNG. */
    private static byte[] png(int width, int height, int color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static int query(String query, String name, int fallback) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return Math.max(1, Math.min(2048, Integer.parseInt(pair.substring(name.length() + 1))));
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    /** The get-images-urls answer: the image host's base URL. */
    static String imagesUrlXml(String base) {
        return "<imagesUrl>" + CatalogData.escape(base + PATH) + "</imagesUrl>";
    }

    /** The colour (0xRRGGBB) of a country's flag, made from its ISO code. */
    public static int flagColor(String iso) {
        String code = iso.toLowerCase(java.util.Locale.ROOT);
        return ((code.charAt(0) * 997) & 0xff) << 16 | ((code.charAt(1) * 131) & 0xff) << 8 | 0x40;
    }

    private boolean hasCountry(String iso) {
        for (CatalogData.Title title : catalog.titles.values()) {
            if (title.countryIso.equalsIgnoreCase(iso)) {
                return true;
            }
        }
        return false;
    }

    void handle(HttpExchange exchange) throws IOException {
        Matcher flag = FLAG.matcher(exchange.getRequestURI().getPath());
        byte[] body = null;
        if ("GET".equals(exchange.getRequestMethod()) && flag.matches() && hasCountry(flag.group(2))) {
            int size = Math.max(1, Integer.parseInt(flag.group(1)));
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            int color = flagColor(flag.group(2));
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    image.setRGB(x, y, color);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
        }
        Matcher avatar = AVATAR.matcher(exchange.getRequestURI().getPath());
        if ("GET".equals(exchange.getRequestMethod()) && avatar.matches()) {
            Accounts.Account account = accounts.byNumber(Long.parseLong(avatar.group(1)));
            String query = exchange.getRequestURI().getRawQuery();
            if (account != null && account.photo != null) {
                body = scaled(account.photo, query(query, "width", 64), query(query, "height", 64));
            } else if (account != null && account.photoColor != null) {
                body = png(query(query, "width", 64), query(query, "height", 64), account.photoColor);
            }
        }
        ContentServer.sendFile(exchange, body, "image/png");
    }
}
