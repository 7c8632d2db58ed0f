/*
 * Wraps a string value through StringEnum; it is equal to another StringUri when this value
 * matches the other's toString text.
 */
package app.oauth2;

import identifiers.StringEnum;

public final class StringUri extends StringEnum {
    public StringUri(String value) {
        super(value);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof StringUri && this.value.equals(other.toString());
    }
}
