package app.hotspot2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipFile;

import com.evsanor.pressreader.android.pageslider.PageSliderController;

import util.IoUtils;

import zt.u_2;

public final class ZipFileLoader implements ta.a_2.d_2, u_2 {
    public final Object owner;

    public ZipFileLoader(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void b(mu.b_2.a_2 emitter) {
        PageSliderController controller = (PageSliderController) this.owner;
        ou.d_2 scheduler = PageSliderController.scheduler;
        ZipFile zipFile = null;

        searchDone:
        {
            disposedDuringSearch:
            {
                try {
                    ArrayList candidates = new ArrayList();
                    if ((controller.document.loadedParts.get() & 2048) != 0) {
                        candidates.add(controller.document.getThumbnailsArchive());
                    }

                    if ((controller.document.loadedParts.get() & 16) != 0) {
                        candidates.add(controller.document.getPagesArchive());
                    }

                    Iterator iterator = candidates.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        File candidate = (File) iterator.next();
                        // When disposed mid-search, the loop stops early. Any already opened file
                        // is then closed instead of emitted.
                        if (emitter.a()) {
                            break disposedDuringSearch;
                        }

                        if (candidate.exists() && candidate.length() > 0L) {
                            try {
                                zipFile = new ZipFile(candidate);
                            } catch (Throwable e) {
                                n00.a_2.a(e);
                            }
                        }
                    } while (zipFile == null);
                    break searchDone;
                } catch (Throwable e) {
                    try {
                        n00.a_2.a(e);
                    } catch (Throwable rethrown) {
                        if (emitter.a()) {
                            IoUtils.closeQuietly(zipFile);
                        } else {
                            emitter.b(zipFile);
                        }

                        throw rethrown;
                    }
                    if (emitter.a()) {
                        IoUtils.closeQuietly(zipFile);
                    } else {
                        emitter.b(zipFile);
                    }
                    return;
                }
            }

            if (emitter.a()) {
                IoUtils.closeQuietly(zipFile);
            } else {
                emitter.b(zipFile);
            }
            return;
        }

        // A null zipFile is passed to b when no candidate opened. Otherwise ownership passes to
        // the subscriber, or the file is closed if the subscriber is gone.
        if (!emitter.a()) {
            emitter.b(zipFile);
        } else {
            IoUtils.closeQuietly(zipFile);
        }

    }
}
