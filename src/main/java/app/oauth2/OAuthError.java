/*
 * Represents an OAuth error made of a code, an optional description, a URI and extra parameters.
 * Construction rejects a code or description containing characters outside an allowed printable
 * ASCII set. Identity rests on the code alone: toString returns it, equals compares string forms,
 * and hashCode hashes it. The status-taking constructor does not store status.
 */
package app.oauth2;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;

public final class OAuthError implements Serializable {
    public final String code;

    public final String description;

    public final URI uri;

    public final Map<String, String> parameters;

    public OAuthError(int status, String code, String description) {
        this(code, description, null, null);
    }

    public static boolean isValidChar(char c) {
        // Non-ASCII characters are rejected before the range test.
        if (c > '\u007f') {
            return false;
        }
        // Allowed characters are space through '~' except '"' (0x22) and '\' (0x5C); for example
        // 'a' passes, while a tab or '"' fails.
        return c >= ' ' && c <= '!' || c >= '#' && c <= '[' || c >= ']' && c <= '~';
    }

    public static boolean isValidString(String value) {
        // A null value counts as valid, so code and description may be null; an empty string also
        // passes because the loop never runs.
        if (value == null) {
            return true;
        }
        char[] chars = value.toCharArray();
        for (char c : chars) {
            if (!isValidChar(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object other) {
        // Two errors with the same code are equal even when description, uri or parameters differ.
        return other instanceof OAuthError && this.toString().equals(other.toString());
    }

    @Override
    public final int hashCode() {
        String code = this.code;
        // 3392903 is the hash of "null", matching toString() for a missing code
        return code != null ? code.hashCode() : 3392903;
    }

    @Override
    public final String toString() {
        String code = this.code;
        return code == null ? "null" : code;
    }

    public OAuthError(String code, String description, URI uri, Map parameters) {
        // Validation runs before each assignment, so an invalid code throws before any field is
        // set.
        if (!isValidString(code)) {
            throw new IllegalArgumentException("Illegal char(s) in code, see RFC 6749, section 5.2");
        } else {
            this.code = code;
            if (!isValidString(description)) {
                throw new IllegalArgumentException("Illegal char(s) in description, see RFC 6749, section 5.2");
            } else {
                this.description = description;
                this.uri = uri;
                this.parameters = parameters;
            }
        }
    }
}
