package app.activity;

import java.util.ArrayList;

/**
 * ArrayList created with an initial capacity given in the constructor
 *
 * @param <T> Type
 */
public class SizedArrayList<T> extends ArrayList<T> {
    /**
     * Capacity only; the list starts empty.
     */
    public SizedArrayList(int size) {
        super(size);
    }
}
