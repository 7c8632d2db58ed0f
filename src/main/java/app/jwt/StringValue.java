/*
 * Wraps one string and takes equality, hashing and toString all from it.
 */
package app.jwt;

import java.io.Serializable;

public final class StringValue implements Serializable {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof StringValue)) {
            return false;
        }
        // This matches on the other object's toString, which is its value, so the comparison is
        // case-sensitive.
        if (obj.toString().equals(this.value)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return this.value;
    }
}
