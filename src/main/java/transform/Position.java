/*
 * Immutable holder for a single int index.
 */
package transform;

public final class Position {

    public final int index;

    public Position(int index) {
        this.index = index;
    }
}
