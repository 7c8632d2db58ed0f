/*
 * Immutable holder whose value may be null. EMPTY is a shared instance holding null.
 */
package app.core;

public final class NullableValue<T> {

    public static final NullableValue<?> EMPTY = new NullableValue<>(null);

    public final T value;

    public NullableValue(T value) {
        this.value = value;
    }
}
