// Stand-in for the content server's profile photo upload (POST social/UploadPhoto on the
// online-view base, with the device's token, the photo as the multipart form's PhotoFile part):
// the photo becomes the signed-in account's profile photo, which Images then serves under a new
// address that the account's profile (get-user-profile) names. A device's own account, or a part
// that is no image, gets 400.
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class ProfilePhotos {
    /** The upload's path below the server's address (the online-view base). */
    public static final String PATH = "/social/UploadPhoto";

    private final ContentServer server;
    private final Accounts accounts;

    ProfilePhotos(ContentServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    /** The bytes of the form's part of that name (multipart/form-data); null if it has none. */
    static byte[] part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (next < 0) {
                return null;
            }
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] data = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                return data;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String activation = JsonApi.recordedActivation(server, exchange);
        if (activation == null) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Accounts.Account account = accounts.byActivation(activation);
        byte[] photo = at < 0 ? null : part(body, type.substring(at + "boundary=".length()).trim(), "PhotoFile");
        if (!"POST".equals(exchange.getRequestMethod()) || !path.equals(PATH) || account == null
                || photo == null || ImageIO.read(new ByteArrayInputStream(photo)) == null) {
            JsonApi.write(exchange, 400, "{\"Message\":\"No photo was uploaded.\"}");
            return;
        }
        synchronized (accounts) {
            account.photo = photo;
            account.photoVersion++;
        }
        JsonApi.write(exchange, 200, "{}");
    }
}
