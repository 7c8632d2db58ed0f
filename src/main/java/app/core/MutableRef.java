/*
 * Mutable box for one value, so several listeners can share and update it.
 */
package app.core;

public final class MutableRef<T> {
    public MutableRef() {
    }
    public MutableRef(T value) {
        this.value = value;
    }
    public T value;
}
