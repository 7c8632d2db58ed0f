package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

/**
 * The type Base search adapter.
 */
public abstract class BaseSearchAdapter extends BaseAdapter implements Filterable {
    /**
     * Reset.
     */
    public void reset() {}
}
