/*
 * Sends an HTTPS GET built from a base url and query parameters, and wraps the status code and
 * UTF-8 body in an HttpResponse. execute first calls appendQuery to build the final url, then
 * opens the connection with 10-second timeouts, copies the headers map onto it and reads the whole
 * body. Headers must be added to that map before execute runs.
 */
package app.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest {
    public final Map<String, String> params;
    public final String url;
    public final HashMap headers;

    public HttpRequest(final String url, final HashMap params) {
        this.url = url;
        this.params = params;

        headers = new HashMap<>();
    }

    /**
     * For example, url "a?x=1" with entries k=v then n=null yields "a?x=1&k=v&n=", since a null
     * value becomes an empty string. A url "a?x=1&" takes the query with no extra '&', and "a"
     * becomes "a?k=v&n=".
     */
    public static String appendQuery(String url, Map params) {
        StringBuilder sb = new StringBuilder();

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // An empty params map leaves the query empty, and the url is returned as it is.
        if (iterator.hasNext()) {
            Map.Entry<String, String> firstEntry = iterator.next();
            sb.append(firstEntry.getKey() + "=" + (firstEntry.getValue() != null ? firstEntry.getValue() : ""));
        }

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append("&" + entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
        }

        String query = sb.toString();

        if (query.isEmpty())
            return url;

        if (url.contains("?"))
            return url + (!url.endsWith("&") ? ("&" + query) : query);
        else
            return url + "?" + query;
    }

    public final HttpResponse execute() throws IOException {
        InputStream inputStream = null;
        HttpsURLConnection urlConnection = null;
        int statusCode;
        String result = null;
        try {
            String urlAndQuery = appendQuery(url, params);
            {
                String formatString = "GET Request URL: " + urlAndQuery;

                // The final url is logged only when the tag allows verbose (level 2) output.
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", formatString, null);
                }
            }
            // The cast requires an https url; any other scheme throws ClassCastException, which
            // the catch cleans up after and rethrows.
            urlConnection = (HttpsURLConnection) new URL(urlAndQuery).openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            // Headers must be set before connect(), because a connected HttpURLConnection rejects
            // new request properties.
            Iterator iterator = headers.entrySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                Map.Entry entry = (Map.Entry) iterator.next();
                urlConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            } while (true);

            urlConnection.connect();

            statusCode = urlConnection.getResponseCode();
            // For error statuses, HttpURLConnection's getInputStream throws IOException, so those
            // responses reach the caller as exceptions rather than as an HttpResponse.
            inputStream = urlConnection.getInputStream();

            if (inputStream != null) {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder output = new StringBuilder();
                // Reads 8192-char chunks until read returns -1, appending only the i chars that
                // each read filled.
                for (int i = reader.read(buffer); i != -1; i = reader.read(buffer)) {
                    output.append(buffer, 0, i);
                }
                result = output.toString();
            }
        } catch (Throwable throwable) {
            {
                // Any failure closes the stream and disconnects before rethrowing the original
                // throwable.
                if (inputStream != null)
                    inputStream.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
                throw throwable;
            }
        }
        HttpResponse httpcall = new HttpResponse(statusCode, result);
        if (inputStream != null) {
            inputStream.close();
        }
        urlConnection.disconnect();
        return httpcall;
    }
}
