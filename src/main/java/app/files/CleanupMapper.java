package app.files;

import java.io.File;

import library.MyLibraryItem;

/**
 * Maps each library item to a cleanup task subscribed on a scheduler taken from io.reactivex.schedulers.Schedulers.
 */
public final class CleanupMapper implements io.reactivex.functions.Function
{
    public final File cacheDir;

    public CleanupMapper(File cacheDir)
    {
        this.cacheDir = cacheDir;
    }

    @Override
    public final Object apply(Object from)
    {
        return io.reactivex.Completable.create(new FileCleanupTask((MyLibraryItem) from, cacheDir)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
