package api;

import android.util.SparseArray;

/**
 * The comments API's model tables. Reading {@link #reportReasons} loads the class before a
 * comments thread is parsed; the table maps a report reason's id to its name and starts empty.
 */
public final class ModelApi {
    public static final SparseArray<String> reportReasons = new SparseArray<>();

    private ModelApi() {
    }
}
