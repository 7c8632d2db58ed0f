/*
 * Wraps one untyped source that is used two ways: test calls it as a Kotlin function returning
 * Boolean, and load calls activate on it as a downloader and emits the result as a success.
 */
package app.books3;

import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;
import library.MyLibraryItemDownloader;
import reactive.Loader;
import singles.Emitters;

public final class CompletablePredicate implements Predicate, Loader {
    /**
     * Calling the method that does not match the source's runtime type throws ClassCastException.
     */
    public final Object source;

    public CompletablePredicate(Object source) {
        this.source = source;
    }

    @Override
    public final boolean test(Object name) {
        return (Boolean) ((Function1) source).invoke(name);
    }

    @Override
    public final void load(final Emitters.Emitter emitter) {
        emitter.onSuccess(((MyLibraryItemDownloader) source).activate());
    }
}
