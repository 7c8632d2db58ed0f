/*
 * Empty class with no members; it holds no state and defines no behavior.
 */
package app.gallery;

public final class EmptyHolder {
}
