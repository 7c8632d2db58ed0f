/*
 * RxJava consumer that chooses its behaviour by kind; the target and the received value are typed
 * per branch, so each kind must be paired with the matching target object.
 */
package app.article3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.bookmarks.EditBookmarkDialog;

public final class PresenterResultConsumer implements io.reactivex.functions.Consumer {
    public final Object target;
    public final int kind;

    public PresenterResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    // Kind 0 stores and loads the page sets; any other kind shows an error on the bookmark dialog.
    @Override
    public final void accept(Object o) {
        final Object target = this.target;
        switch (kind) {
            case 0: { 
                SmartPopupWindow carrier = (SmartPopupWindow)target;
                JsonElement json = (JsonElement)o;
                carrier.pageSetJson = json;
                // An empty JsonArray takes the place of the article's own collections, so
                // loadPageSets gets only the stored JSON as page sets.
                carrier.loadPageSets(new JsonArray(), carrier.pageSetJson);
                return;
            }
            default: { 
                // Any other kind treats the target as an EditBookmarkDialog and passes the
                // Throwable to its showError.
                EditBookmarkDialog chapter = (EditBookmarkDialog)target;
                Throwable throwable = (Throwable)o;
                chapter.showError(throwable);
                return;
            }
        }
    }
}
