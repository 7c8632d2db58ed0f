/*
 * Declares access to a DocumentWrapper plus a refresh operation for implementers.
 */
package app.holders;

import app.mylibrary.DocumentWrapper;

public interface ItemHolder {
    DocumentWrapper getMyLibraryGroupItem();

    void refresh();
}
