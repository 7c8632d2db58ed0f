/*
 * Builds and runs one REST call against a service. The constructors fix the base URL and path, and
 * callers then add query parameters, a body and an HTTP method. get(), post(), put() or execute()
 * wrap a RestRequestTask in a Single that is subscribed on the IO scheduler. buildUrl() fetches
 * the service's online token through AuthService when none is set, appends it once as the
 * accessToken parameter, and records an IOException in exception when no token can be had.
 * execute() hands the task this mutable instance itself, not a snapshot of its fields.
 */
package com.evsanor.pressreader.android.core.net;

import logging.Logger2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import app.api.RestRequestTask;
import app.catalog.Language;
import app.di.AppComponent3;
import app.download2.ResourceItem;
import app.core.NetworkUtils;
import app.gallery.StringBuilderFactory;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;

import io.reactivex.Single;


import io.reactivex.schedulers.Schedulers;

public final class ApiRequest {
    /**
     * Collects every query parameter, and buildUrl() adds the token to it, so the final URL is
     * always rebuilt from this builder.
     */
    public final Uri.Builder urlBuilder;
    /**
     * Holds the full URI string for the Uri constructor but only the relative path for the other
     * two; buildUrl() uses it to label its log line.
     */
    public final String path;
    public final Service service;
    /**
     * buildUrl() sets this when the token is still empty after fetching; a TokenRetrievalException
     * does not set it.
     */
    public Exception exception;
    public String contentType = "application/json; charset=utf-8";
    public boolean cacheable;
    public String httpMethod = "GET";
    public boolean disableCache = false;
    public boolean followRedirects = true;
    public String errorMessage;
    /**
     * Kept across buildUrl() calls; signRequest() calls getBytes() on it, so it must be non-null
     * before signing.
     */
    public String onlineToken;
    /**
     * Stops a second buildUrl() call from appending accessToken again.
     */
    public boolean tokenAppended;

    public ApiRequest(Service service, Uri uri) {
        this.urlBuilder = uri.buildUpon();
        this.path = uri.toString();
        this.service = service;
    }

    public ApiRequest(Service service, String baseUrl, String path) {
        // appendEncodedPath keeps slashes and percent escapes in path as given instead of encoding
        // them again.
        this.urlBuilder = Uri.parse(baseUrl).buildUpon().appendEncodedPath(path);
        this.path = path;
        this.service = service;
    }

    public ApiRequest(Service service, String path) {
        // Takes the base URL from the ONLINE_VIEW resource for this service.
        this(service, ResourceItem.ONLINE_VIEW.getServiceName(service), path);
    }

    /**
     * Joins the normalized language and the country with a hyphen, so language "en" with country
     * "CA" gives "en-CA" if normalizeCode leaves "en" unchanged; a locale with no country gives
     * the language alone.
     */
    public static String localeCode(Locale locale) {
        if (TextUtils.isEmpty(locale.getCountry())) {
            return Language.normalizeCode(locale.getLanguage());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Language.normalizeCode(locale.getLanguage()));
        stringBuilder.append("-");
        stringBuilder.append(locale.getCountry());
        return stringBuilder.toString();
    }

    public static String readErrorStream(HttpURLConnection httpURLConnection) {
        try {
            // InputStreamReader throws on a null stream, which getErrorStream() returns when there
            // is no error body, so that case falls into the catch and yields null.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()))) {
                StringBuilder stringBuilder2 = new StringBuilder();
                // readLine() strips line breaks, so a multi-line body comes back joined into one
                // line.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        return stringBuilder2.toString();
                    }
                    stringBuilder2.append(readLine);
                }
            }
        } catch (Throwable th2) {
            Logger2.Tree tree = Logger2.tree;
            tree.tag("REST API");
            tree.exception(th2);
            return null;
        }
    }

    // signs the online token with HMAC-SHA256 and sends it as a header
    public final void signRequest(HttpURLConnection httpURLConnection) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes(), "HmacSHA256");
            Mac instance = Mac.getInstance(secretKeySpec.getAlgorithm());
            instance.init(secretKeySpec);
            String headerName = "x-pr-client-verification";
            // NO_WRAP keeps the Base64 text on one line, because a header value cannot contain
            // line breaks.
            String signature = new String(Base64.encode(instance.doFinal(this.onlineToken.getBytes()), Base64.NO_WRAP));
            httpURLConnection.setRequestProperty(headerName, signature);
            Logger2.Tree tree = Logger2.tree;
            tree.tag("REST API");
            tree.debug("x-pr-client-verification: ".concat(signature));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Logger2.Tree tree2 = Logger2.tree;
            tree2.tag("HmacSHA256");
            tree2.w(e);
        }
    }

    public final void addQueryParameter(String name, String value) {
        // A null value becomes an empty parameter ("name=") rather than being dropped.
        if (value == null) {
            value = "";
        }
        this.urlBuilder.appendQueryParameter(name, value);
    }

    public final void addParam(String name, String value) {
        addQueryParameter(name, value);
    }

    /** The request's body (errorMessage holds it, RestRequestTask sends it), as other callers name it. */
    public final String getBody() {
        return this.errorMessage;
    }

    public final void setBody(String body) {
        this.errorMessage = body;
    }

    /** The request's HTTP method under the name Kotlin callers set it by. */
    public final String getRequestMethod() {
        return this.httpMethod;
    }

    public final void setRequestMethod(String method) {
        this.httpMethod = method;
    }

    /** get() and execute() under the names other callers use. */
    public final Single<JsonElement> toSingle() {
        return get();
    }

    public final Single<JsonElement> toCompletable() {
        return execute();
    }

    /**
     * get(), post() and put() overwrite httpMethod first, so a method set through
     * setRequestMethod() survives only when execute() is called directly.
     */
    public final Single<JsonElement> get() {
        this.httpMethod = "GET";
        return execute();
    }

    /**
     * Returns null when no URL can be built: an empty token also fills exception, while a
     * TokenRetrievalException is reported to the push service and leaves exception untouched.
     */
    public final String buildUrl() {
        if (!this.tokenAppended) {
            // A fetch happens only when onlineToken is empty, so a token assigned directly is used
            // as it stands.
            if (TextUtils.isEmpty(this.onlineToken)) {
                try {
                    this.onlineToken = AuthService.getToken(this.service);
                } catch (AuthService.TokenRetrievalException e) {
                    Logger2.report(e);
                    AppComponent3.current().getPushService().onError(e);
                    return null;
                }
            }
            // getToken() can return null or "" without throwing, and both cases end up here.
            if (TextUtils.isEmpty(this.onlineToken)) {
                Logger2.Tree tree = Logger2.tree;
                tree.error(StringBuilderFactory.create(tree, "REST API", "Online token is null for request ").append(this.path).toString());
                String message;
                // A device with no network gets the localized connection error, and any other
                // device gets a fixed message.
                if (!NetworkUtils.isNetworkConnected()) {
                    message = AppComponent3.current().appContext.getString(R.string.error_connection);
                } else {
                    message = "Online token is null";
                }
                this.exception = new IOException(message);
                return null;
            }
            this.urlBuilder.appendQueryParameter("accessToken", this.onlineToken);
            this.tokenAppended = true;
        }
        // The URL is rebuilt on each call, so parameters added after the token was appended still
        // show up in the next result.
        return this.urlBuilder.build().toString();
    }

    public final Single<JsonElement> post() {
        this.httpMethod = "POST";
        return execute();
    }

    public final Single<JsonElement> put() {
        this.httpMethod = "PUT";
        return execute();
    }

    public final Single<JsonElement> execute() {
        // fromCallable runs nothing until the Single is subscribed, and subscribeOn moves the
        // request off the caller's thread.
        return Single.fromCallable(new RestRequestTask(this)).subscribeOn(Schedulers.io());
    }
}
