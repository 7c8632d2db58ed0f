/*
 * Immutable holder for an HTTP status code and its body text, which may be null.
 */
package app.http;

public final class HttpResponse {
    public final String body;
    public final int statusCode;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
