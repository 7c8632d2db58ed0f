package list.adapter;

/**
 * Policy deciding whether an item may be selected or deselected.
 */
public interface SelectionPolicy {
    /**
     * Called before an item is deselected; false keeps it selected.
     */
    boolean canDeselect(Object item);

    /**
     * Called before an item is selected; false blocks the selection.
     */
    boolean canSelect(Object item);
}
