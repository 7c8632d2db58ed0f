/*
 * Obtains the access token the online view needs, in two cached steps. fetchAuthTicket() requests
 * an auth ticket through HttpRequestHelper and caches it under a CRC32 of the request URL, with
 * the ticket's expiration date as the expiry. getToken() trades that ticket for a token at the
 * service's login URL and caches the token under the service's activation number for the lifetime
 * the server gives. Both are synchronized on the class, so concurrent callers wait for one fetch
 * instead of starting duplicates. getOnlineToken() wraps getToken() for callers that want an empty
 * string instead of an exception.
 */
package com.evsanor.pressreader.android.core.net;

import logging.Logger2;

import android.text.TextUtils;

import app.api.DateTextParser;
import app.api.HttpRequestHelper;
import app.api.ResponseCache;
import catalog.xml.TextCaptureListener;
import app.core.MutableRef;
import app.di.AppComponent3;
import app.download2.ResourceItem;

import com.evsanor.pressreader.android.core.Service;

import util.IoUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.zip.CRC32;


import org.json.JSONObject;

public final class AuthService {
    public static class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String str) {
            super(str);
        }
    }

    /**
     * With z true the cache read is skipped and a new ticket is requested, though a non-empty
     * result still replaces the cached entry; the method returns null when the request fails or
     * the response has no auth-ticket element.
     */
    public static synchronized String fetchAuthTicket(Service service, boolean z) {
        String str;
        // The auth-ticket listener fills this, and it stays null if that element never arrives.
        MutableRef mutableRef = new MutableRef();
        // The expiry defaults to one hour from now (3,600,000 ms) and is replaced when the
        // response carries an expiration-date element.
        MutableRef mutableRef2 = new MutableRef(Long.valueOf(new Date().getTime() + 3600000L));
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-auth-ticket", false);
        String requestUrl = HttpRequestHelper.getServerUrl(service) + "?" + httpRequestHelper.requestType + httpRequestHelper.buildAuthenticationXml(service);
        // the cache key is the CRC32 of the full request URL
        CRC32 crc32 = new CRC32();
        byte[] bytes = requestUrl.getBytes();
        crc32.update(bytes, 0, bytes.length);
        // toHexString drops leading zeros, so a CRC of 0x00ab12cd gives the key "ab12cd".
        str = Long.toHexString(crc32.getValue());
        if (!z) {
            String cached = (String) ResponseCache.CACHE.get(str);
            if (cached != null) {
                return cached;
            }
        }
        try {
            // The listeners are attached before execute() so they receive the parsed elements, and
            // any failure is only logged, leaving whatever was captured before it.
            httpRequestHelper.root.getChild("auth-ticket").setEndTextElementListener(new TextCaptureListener(mutableRef));
            httpRequestHelper.root.getChild("expiration-date").setEndTextElementListener(new DateTextParser(mutableRef2));
            httpRequestHelper.execute(service, null);
        } catch (Throwable th) {
            Logger2.Tree tree = Logger2.tree;
            tree.tag("Auth Services");
            tree.exception(th);
        }
        // Empty tickets are not cached, so the next call asks the server again.
        if (mutableRef.value != null && ((String) mutableRef.value).length() > 0) {
            ResponseCache.CACHE.put(str, (Long) mutableRef2.value, mutableRef.value);
        }
        return (String) mutableRef.value;
    }

    /** The service's token for the online view; empty when none can be had. */
    public static String getOnlineToken(Service service) {
        try {
            String token = getToken(service);
            // getToken() returns null on HTTP, network and JSON failures without throwing, and
            // both that and an exception map to "".
            return token != null ? token : "";
        } catch (TokenRetrievalException e) {
            Logger2.tree.tag("Auth Services");
            Logger2.tree.exception(e);
            return "";
        }
    }

    /**
     * Throws TokenRetrievalException for a null service, an empty ticket or an empty login URL;
     * any exception raised while contacting the server is reported and ends in null.
     */
    public static synchronized String getToken(Service service) throws TokenRetrievalException {
        if (service == null) {
            throw new TokenRetrievalException("Service is null");
        }
        // The token cache is keyed by activation number, separate from the ticket entries, whose
        // keys are CRC hex strings.
        Object cached = ResponseCache.CACHE.get(service.activationNumber);
        String str = (String) cached;
        if (cached != null) {
            return str;
        }
        // Passing false lets a ticket already in the cache be reused.
        String fetchAuthTicket = fetchAuthTicket(service, false);
        if (TextUtils.isEmpty(fetchAuthTicket)) {
            throw new TokenRetrievalException("Ticket is empty");
        }
        String buildLoginUrl = ResourceItem.ONLINE_VIEW.buildLoginUrl(service, fetchAuthTicket);
        if (TextUtils.isEmpty(buildLoginUrl)) {
            throw new TokenRetrievalException("GetToken URI is empty");
        }
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(buildLoginUrl).openConnection();
            String userAgent = AppComponent3.current().getPreferences().getUserAgent();
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
            Logger2.Tree tree = Logger2.tree;
            tree.tag("Auth Services");
            tree.debug("User-Agent: " + userAgent);
            try {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("auth [RQ]:\n");
                // the ticket is masked so it does not end up in the log
                stringBuilder.append(buildLoginUrl.replace(fetchAuthTicket, "***"));
                // From here buildLoginUrl holds the masked log text; the connection was already
                // opened with the real URL.
                buildLoginUrl = stringBuilder.toString();
                tree.tag("Auth Services");
                tree.debug(buildLoginUrl);
                // getResponseCode() sends the request, and any status other than 200 goes to the
                // error log below and returns null.
                if (httpURLConnection.getResponseCode() == 200) {
                    StringBuilder responseBuilder = new StringBuilder();
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()))) {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            responseBuilder.append(line);
                        }
                    }
                    String stringBuilder2 = responseBuilder.toString();
                    JSONObject jSONObject = new JSONObject(stringBuilder2);
                    // optString gives "" when Token is missing, so the check below keeps such
                    // responses out of the cache and "" is returned.
                    str = jSONObject.optString("Token");
                    if (str != null && str.length() > 0) {
                        long time = new Date().getTime();
                        // ExpiresIn is in seconds, so 3600 stores now + 3,600,000 ms, and a
                        // missing value gives 0 and an expiry of now; multiplying by 1000L widens
                        // to long before any overflow.
                        ResponseCache.CACHE.put(service.activationNumber, time + jSONObject.optInt("ExpiresIn") * 1000L, str);
                    }
                    StringBuilder responseLog = new StringBuilder();
                    responseLog.append("auth [RS]:\n");
                    // the token is masked so it does not end up in the log
                    responseLog.append(TextUtils.isEmpty(str) ? stringBuilder2 : stringBuilder2.replace(str, "***"));
                    String responseMessage = responseLog.toString();
                    Logger2.Tree responseTree = Logger2.tree;
                    responseTree.tag("Auth Services");
                    responseTree.debug(responseMessage);
                    return str;
                }
                tree.tag("Auth Services");
                StringBuilder stringBuilder3 = new StringBuilder("auth [RS]: Code:");
                stringBuilder3.append(httpURLConnection.getResponseCode());
                stringBuilder3.append("(ws:");
                // The "ws" header's values are appended as a list, or as "null" when the header is
                // absent.
                stringBuilder3.append(httpURLConnection.getHeaderFields().get("ws"));
                stringBuilder3.append("), Content: ");
                stringBuilder3.append(ApiRequest.readErrorStream(httpURLConnection));
                tree.error(stringBuilder3.toString());
            } finally {
                // disconnect() runs on both the success and the error path, including when reading
                // the body throws.
                httpURLConnection.disconnect();
            }
            return null;
        } catch (Exception e) {
            Logger2.report(e);
        }
        return null;
    }
}
