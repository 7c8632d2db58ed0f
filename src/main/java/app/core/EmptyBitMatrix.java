/*
 * Holds a single shared instance, EMPTY, and adds no members of its own.
 */
package app.core;

public final class EmptyBitMatrix extends SingletonBase {
    public static final EmptyBitMatrix EMPTY = new EmptyBitMatrix();
}
