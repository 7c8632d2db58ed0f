/*
 * Contract for list entries: a numeric id, an integer type code and a title that may be null.
 */
package app.catalog.items2;

public interface ListItem {
    long getItemId();
    int getType();
    String getTitle2();
}
