/*
 * Empty class with no fields or methods.
 */
package social;

public final class EmptyHolder {
}
