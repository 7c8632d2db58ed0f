/*
 * An immutable pair of a token string and a long timestamp; note that the constructor takes the
 * timestamp first.
 */
package app.token;

public final class TimedToken {
    public final String token;
    public final long timestamp;

    public TimedToken(long timestamp, String token) {
        this.timestamp = timestamp;
        this.token = token;
    }
}
