/*
 * Declares a typed unit that appends entries to a raw LinkedList and reports a count.
 */
package app.items2;

import java.util.LinkedList;

public interface Rule {
    int getType();

    boolean addItems(LinkedList uiItems);

    int count();
}
