/*
 * Holds no state; both constructors do nothing, and the int argument is ignored.
 */
package app.di;

public final class EmptyHolder {

    public EmptyHolder(int a) {
    }

    public EmptyHolder() {

    }
}
