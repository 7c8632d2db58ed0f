package app.gallery;

import logging.Logger2;

public final class StringBuilderFactory {
    /**
     * Sets the logger's tag as a side effect, then returns a builder holding the initial text.
     */
    public static StringBuilder create(Logger2.Tree tree, String tag, String initialContent) {
        tree.tag(tag);
        return new StringBuilder(initialContent);
    }
}
