/*
 * tryClaim returns this on the first call and null afterwards, until claimed is reset.
 */
package app.core;

public class OneShotFlag {
    public boolean claimed;

    public final OneShotFlag tryClaim() {
        if (claimed) {
            return null;
        }
        claimed = true;
        return this;
    }
}
