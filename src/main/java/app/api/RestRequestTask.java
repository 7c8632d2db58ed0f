/*
 * Runs one ApiRequest synchronously over HttpURLConnection and returns the parsed JSON body.
 * call() checks connectivity, builds the URL, and applies headers, method, signing and an optional
 * body, then reads the status. A 200 is parsed as JSON, and unwrapped from a Status/Data envelope
 * when the URL contains "useContentProxy". Other 2xx codes and a 404 on a request with
 * disableCache set yield no data, and any other code becomes a JsonException. Every failure is
 * stored in mRequest.exception, which is reset at the start and rethrown at the end. A missing
 * result comes back as JsonNull.
 */
package app.api;

import android.net.TrafficStats;
import android.text.TextUtils;

import app.core.NetworkUtils;
import app.di.AppComponent3;
import app.net.ResponseBodyConverter;
import kotlin.text.Charsets;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import logging.Logger2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * REST request
 */
public final class RestRequestTask implements Callable<JsonElement> {
    /**
     * The request being executed. call() reads its URL, method, headers and body, and writes
     * exception and cacheable back into it, so after a run it holds that run's outcome.
     */
    public final ApiRequest mRequest;

    public RestRequestTask(ApiRequest request) {
        mRequest = request;
    }

    @Override
    public final JsonElement call() throws Exception {
        String caller = mRequest.path;

        // Tags sockets this thread opens, so Android's traffic statistics count them under that
        // tag.
        TrafficStats.setThreadStatsTag(2);
        // Reset so that an exception left from an earlier run of the same request is not rethrown
        // below.
        mRequest.exception = null;
        JsonElement result = null;
        // When offline, no connection is attempted; the stored IOException is thrown at the end.
        if (!NetworkUtils.isNetworkConnected()) {
            mRequest.exception = new IOException("No network connection");
        } else {
            String url = mRequest.buildUrl();
            // A null or empty URL skips the request without setting an exception, so call returns
            // JsonNull.
            if (!TextUtils.isEmpty(url)) {
                HttpURLConnection connection = null;
                try {
                    URL urlObj = new URL(url);
                    connection = (HttpURLConnection) urlObj.openConnection();
                    // The connect waits up to 5 s and each read up to 60 s. A timeout throws
                    // SocketTimeoutException, which the catch below stores.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(60000);
                    // Headers, method, signing and body are applied on every run, since each run
                    // opens a new connection.
                    {
                        connection.setRequestProperty("User-Agent", AppComponent3.current().getPreferences().getUserAgent());
                        connection.setRequestProperty("Accept-Language", ApiRequest.localeCode(Locale.getDefault()));
                        connection.setRequestMethod(mRequest.httpMethod);
                        // Signing is applied only when the request's followRedirects flag is set.
                        if (mRequest.followRedirects) {
                            mRequest.signRequest(connection);
                        }
                        // errorMessage serves as the request body. When non-empty it is written as
                        // UTF-8 under the request's contentType; null or empty sends no body.
                        if (!TextUtils.isEmpty(mRequest.errorMessage)) {
                            connection.setRequestProperty("Content-Type", mRequest.contentType);
                            // A body is written only to a connection opened for output (the JDK's
                            // connection refuses it otherwise).
                            connection.setDoOutput(true);

                            OutputStream os = connection.getOutputStream();
                            OutputStreamWriter osw = new OutputStreamWriter(os, Charsets.UTF_8);
                            osw.write(mRequest.errorMessage);
                            // Closing the writer flushes the encoded body onto the connection's
                            // stream.
                            osw.close();
                            os.close();
                        }
                    }

                    Logger2.Tree logger = Logger2.INSTANCE;
                    logger.setTag("REST API");
                    logger.log(caller + " [RQ]:\n " + mRequest.httpMethod + " " + urlObj + "\n" + mRequest.errorMessage);

                    // Set after the request is prepared.
                    mRequest.cacheable = true;

                    // Get Response
                    long timeStart = System.currentTimeMillis();
                    // Sends the request if it has not been sent and blocks until the status line
                    // arrives. timeStart is taken just before this, so the logged times include
                    // sending.
                    int responseCode = connection.getResponseCode();
                    // Only a 200 has its body parsed. Other 2xx codes, such as 204, are only
                    // logged and leave result null.
                    if (responseCode >= 200 && responseCode < 300) {
                        if (responseCode == 200) {
                            // The reader uses the platform default charset. Try-with-resources
                            // closes it even if parsing throws.
                            try (InputStreamReader isr = new InputStreamReader(connection.getInputStream())) {
                                JsonParser jsonParser = new JsonParser();
                                JsonElement data = jsonParser.parse(isr);
                                logger.setTag("REST API");
                                logger.log(caller + " [RS]: Code:" + responseCode + "(ws:"
                                        + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                        + (System.currentTimeMillis() - timeStart)
                                        + "ms\n" + data.toString());
                                // Content-proxy responses are unwrapped. Status is compared
                                // case-insensitively with "success", and on a match Data becomes
                                // the result, e.g. {"Status":"Success","Data":[1]} returns [1].
                                // Any other status turns Data into the stored error. A missing
                                // Status throws NullPointerException, which the catch below
                                // stores.
                                if (url.contains("useContentProxy") && data.isJsonObject()) {
                                    boolean proxySuccess = false;
                                    JsonObject response = data.getAsJsonObject();
                                    String status = response.get("Status").getAsString();
                                    data = response.get("Data");
                                    if ("success".equalsIgnoreCase(status)) {
                                        proxySuccess = true;
                                    }
                                    if (!proxySuccess) {
                                        mRequest.exception = ResponseBodyConverter.errorFromJson(data);
                                    } else {
                                        result = data;
                                    }
                                } else {
                                    result = data;
                                }
                            }
                        } else {
                            logger.setTag("REST API");
                            logger.log(caller + " [RS]: Code:" + responseCode + "(ws:"
                                    + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                    + (System.currentTimeMillis() - timeStart) + "ms");
                        }
                    } else if (responseCode == 404 && mRequest.disableCache) {
                        String content = ApiRequest.readErrorStream(connection);
                        logger.setTag("REST API");
                        logger.log(caller + " [RS]: Code:" + responseCode + "(ws:"
                                + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                + (System.currentTimeMillis() - timeStart)
                                + "ms\n Content: " + content);
                    } else {
                        String content = ApiRequest.readErrorStream(connection);
                        logger.setTag("REST API");
                        logger.error(caller + " [RS]: Code:" + responseCode + "(ws:"
                                + String.valueOf(connection.getHeaderFields().get("ws")) + "), "
                                + (System.currentTimeMillis() - timeStart)
                                + "ms\n Content: " + content);
                        // Any other status becomes a JsonException carrying the error-stream
                        // content and the code, thrown at the end.
                        mRequest.exception = new JsonException(content, responseCode);
                    }
                } catch (Exception e) {
                    Logger2.Tree logger = Logger2.INSTANCE;
                    logger.setTag("REST API");
                    logger.logException(e);
                    mRequest.exception = e;
                } finally {
                    // Runs on every path, so the connection is released even after an exception.
                    if (connection != null) connection.disconnect();
                }
            }
        }

        // The one exit for failures: offline, an error status, a failed proxy status or a caught
        // exception.
        if (mRequest.exception != null) {
            throw mRequest.exception;
        }
        // Callers get JsonNull, never null, for an empty URL, a non-200 success or the tolerated
        // 404.
        if (result == null) {
            result = JsonNull.INSTANCE;
        }
        return result;
    }
}
