/*
 * Interface for objects that expose a numeric item id.
 */
package app.items;

public interface HasItemId {
    long getItemId();
}
