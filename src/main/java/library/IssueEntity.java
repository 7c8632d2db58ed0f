package library;

import android.support.v4.media.session.g_2;

import java.io.File;

/**
 * Issue files live under the base directory at issues/<downloadId>/...
 */
public final class IssueEntity extends MyLibraryItem {
    @Override
    public mu.v_2 loadPages(boolean force) {
        // Pages load lazily; force makes the loader reload instead of reusing cached data.
        return new mu.p_2<>(new LazyCacheLoader(this, force)).s(io.reactivex.schedulers.Schedulers.b);
    }

    @Override
    public File getLayoutDir() {
        return new File(getBaseDir(true), g_2.a(new StringBuilder("issues/"), downloadId, "/layout"));
    }

    @Override
    public File getPagesDir() {
        return new File(getBaseDir(true), g_2.a(new StringBuilder("issues/"), downloadId, "/pages"));
    }

    @Override
    public File getPdfDir() {
        // For downloadId 42 this gives issues/42/42.pdn.
        return new File(getBaseDir(true), g_2.a(new StringBuilder("issues/").append(downloadId).append("/"), downloadId, ".pdn"));
    }
}
