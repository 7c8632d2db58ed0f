package rules;

import java.util.LinkedList;

/**
 * A layout rule of the article lists: it tells whether the articles at the head of the queue fit
 * its block, which block type it makes and how many articles the block takes.
 */
public interface Rule extends app.items2.Rule {
    boolean matches(LinkedList<?> data);

    /** Layout type id of the block this rule makes. */
    int getType();

    /** Number of articles the block takes. */
    int getMinCount();

    /** The article list's name for {@link #matches}: whether the block fits the queue's head. */
    @Override
    default boolean addItems(LinkedList uiItems) {
        return matches(uiItems);
    }

    /** The article list's name for {@link #getMinCount}. */
    @Override
    default int count() {
        return getMinCount();
    }
}
