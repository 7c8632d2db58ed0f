/*
 * Wraps a header type string that is compared without regard to case: equals uses equalsIgnoreCase
 * and hashCode hashes the lower-cased value, so "JWT" and "jwt" are equal and hash alike.
 */
package app.jwt;

import java.io.Serializable;

public final class HeaderType implements Serializable {
    public final String value;

    /**
     * The value must be non-null for equals and hashCode to work, since both call methods on it.
     */
    public HeaderType(String value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof HeaderType)) {
            return false;
        }
        if (this.value.equalsIgnoreCase(((HeaderType) obj).value)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.value.toLowerCase().hashCode();
    }

    public final String toString() {
        return this.value;
    }
}
