/*
 * Library item variant that loads its pages on the io scheduler through LazyCacheLoader. It keeps
 * its files under issues/<downloadId> in the base directory from getBaseDir(true): a layout
 * folder, a pages folder and a file named <downloadId>.pdn.
 */
package library;

import java.io.File;

public final class IssueEntity extends MyLibraryItem {
    @Override
    public io.reactivex.Single loadPages(boolean force) {
        // fromCallable defers the load until someone subscribes, and the work then runs on an io
        // thread.
        return io.reactivex.Single.fromCallable(new LazyCacheLoader(this, force)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public File getLayoutDir() {
        return new File(getBaseDir(true), "issues/" + downloadId + "/layout");
    }

    @Override
    public File getPagesDir() {
        return new File(getBaseDir(true), "issues/" + downloadId + "/pages");
    }

    @Override
    public File getPdfDir() {
        return new File(getBaseDir(true), "issues/" + downloadId + "/" + downloadId + ".pdn");
    }
}
