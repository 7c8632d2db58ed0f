/*
 * Names an algorithm by its string. Equality, hashing and toString all use that name alone, so two
 * instances with the same name are interchangeable as map keys or in comparisons.
 */
package app.jwt;

import java.io.Serializable;
import java.util.Objects;

public class Algorithm implements Serializable {
    public static final Algorithm NONE;
    public final String name;

    public Algorithm(String str) {
        this.name = (String) Objects.requireNonNull(str);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Algorithm)) {
            return false;
        }
        // This compares against the other object's toString, which is final and returns the name,
        // so the match is case-sensitive: "none" and "NONE" differ.
        if (obj.toString().equals(this.name)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    public final String toString() {
        return this.name;
    }

    static {
        ImageLayoutRunnable imageLayoutRunnable = ImageLayoutRunnable.REQUIRED;
        NONE = new Algorithm("none");
    }
}
