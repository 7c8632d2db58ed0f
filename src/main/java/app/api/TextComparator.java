/*
 * Orders TextItems by their text in descending order, because the second item is compared with the
 * first; "b" sorts before "a".
 */
package app.api;

import text.TextItem;

import java.util.Comparator;

public final class TextComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        TextItem firstItem = (TextItem) first;
        TextItem secondItem = (TextItem) second;
        return secondItem.getText().compareTo(firstItem.getText());
    }
}
