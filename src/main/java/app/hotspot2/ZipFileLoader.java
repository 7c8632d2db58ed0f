/*
 * Opens the page archive of a PageSliderController's document as a ZipFile for an RxJava Single.
 * Bits of the document state decide which files are candidates. The small-pages file is tried
 * before the full pages file, and the first one that exists, is non-empty and opens is kept.
 * However the search ends, the result goes to onSuccess, unless the subscriber has disposed, in
 * which case the file is closed instead.
 */
package app.hotspot2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipFile;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import util.IoUtils;

import io.reactivex.Scheduler;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.exceptions.Exceptions;

public final class ZipFileLoader implements SingleOnSubscribe<ZipFile> {
    public final Object owner;

    public ZipFileLoader(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void subscribe(SingleEmitter<ZipFile> emitter) {
        // owner must be a PageSliderController, or this cast throws.
        PageSliderController controller = (PageSliderController) this.owner;
        Scheduler scheduler = PageSliderController.scheduler;
        ZipFile zipFile = null;

        searchDone:
        {
            disposedDuringSearch:
            {
                try {
                    ArrayList candidates = new ArrayList();
                    // Bit 2048 adds the small-pages file and bit 16 adds the full pages file. With
                    // neither bit set, the list is empty and no archive is opened.
                    if ((controller.document.state.get() & 2048) != 0) {
                        candidates.add(controller.document.getSmallPagesDir());
                    }

                    if ((controller.document.state.get() & 16) != 0) {
                        candidates.add(controller.document.getPagesDir());
                    }

                    Iterator iterator = candidates.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        File candidate = (File) iterator.next();
                        // Checked before each attempt so that a disposed subscriber stops the
                        // search early.
                        if (emitter.isDisposed()) {
                            break disposedDuringSearch;
                        }

                        // Missing or zero-length files are skipped without any attempt to open
                        // them.
                        if (candidate.exists() && candidate.length() > 0L) {
                            try {
                                // A file that fails to open is skipped unless the error is fatal,
                                // and the loop moves on to the next candidate.
                                zipFile = new ZipFile(candidate);
                            } catch (Throwable e) {
                                Exceptions.throwIfFatal(e);
                            }
                        }
                    } while (zipFile == null);
                    break searchDone;
                } catch (Throwable e) {
                    try {
                        Exceptions.throwIfFatal(e);
                    } catch (Throwable rethrown) {
                        if (emitter.isDisposed()) {
                            IoUtils.closeQuietly(zipFile);
                        } else {
                            emitter.onSuccess(zipFile);
                        }

                        throw rethrown;
                    }
                    if (emitter.isDisposed()) {
                        IoUtils.closeQuietly(zipFile);
                    } else {
                        emitter.onSuccess(zipFile);
                    }
                    return;
                }
            }

            // Reached when the subscriber disposed partway through the search.
            if (emitter.isDisposed()) {
                IoUtils.closeQuietly(zipFile);
            } else {
                emitter.onSuccess(zipFile);
            }
            return;
        }

        // Normal end of the search: zipFile is the first archive that opened, or null when none
        // did.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(zipFile);
        } else {
            IoUtils.closeQuietly(zipFile);
        }

    }
}
