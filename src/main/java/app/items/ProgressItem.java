package app.items;

/**
 * A list's loading row: lists hold it beside their items while the next page loads.
 */
public interface ProgressItem {
}
