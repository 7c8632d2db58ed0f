package app.library3;

import app.mylibrary.DocumentWrapper;

/**
 * Source of a single library group item, with a refresh hook.
 */
public interface LibraryItemSource {
    DocumentWrapper getMyLibraryGroupItem();

    void refresh();
}
