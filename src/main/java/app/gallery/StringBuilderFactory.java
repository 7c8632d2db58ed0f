package app.gallery;

import timber.log.Timber;

public final class StringBuilderFactory {
    /**
     * Sets the Timber tag as a side effect, then returns a builder holding the initial text.
     */
    public static StringBuilder createBuilder(Timber.Forest forest, String tag, String initialContent) {
        forest.tag(tag);
        return new StringBuilder(initialContent);
    }
}
