/*
 * Drives the download of a library document. start() passes several early-exit checks, adds a PDF
 * URL built from the cached config, queues the PDF task once and schedules every task in the list.
 * The inner PdfDownloadCallbacks task targets a file named pdf in the item's base directory, and
 * its prepare step deletes stored PDF ranges. All list changes happen under the tasks lock. The
 * URL list is not cleared, so each passing start call appends one more URL.
 */
package app.document;

import app.activity.ConfigCache;

import app.core.NetworkUtils;

import app.core.ThreadPool;

import featured.document.dto.DocumentInfo;

import library.MyLibraryItem;

import library.MyLibraryItemDownloader;

import logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DocumentItemDownloader extends MyLibraryItemDownloader {
    public final LibraryDocumentItem document;
    public final PdfDownloadCallbacks pdfCallbacks;

    public DocumentItemDownloader(LibraryDocumentItem document, ThreadPool threadPool) {
        super(document, threadPool);
        this.document = document;
        this.pdfCallbacks = new PdfDownloadCallbacks(this);
    }

    @Override
    public final void start() {
        String sb = "start " + this.document;
        Logger2.Tree logger = Logger2.instance;
        logger.setTag("DocumentItemDownloader");
        logger.debug(sb);
        MyLibraryItem myLibraryItem = this.document;
        // Items with isFreeFlag set stop here, after only the start message is logged.
        if (myLibraryItem.isFreeFlag) {
            return;
        }
        // Work proceeds only for preloaded items or when mobile data may be used; otherwise
        // start does nothing.
        if (myLibraryItem.isPreloaded || NetworkUtils.canUseMobileData()) {
            // A missing config returns with a warning, because the URL prefix below is read from
            // it.
            if (ConfigCache.getConfigSubject().getValue() == null) {
                logger.setTag("DocumentItemDownloader");
                logger.warn("pelriDorConfig is null");
                return;
            }
            synchronized (this.tasks) {
                // When state bit 4 is clear, the widget cover and the cover are loaded before the
                // PDF task is handled.
                if ((getState() & 4) == 0) {
                    loadWidgetCover();
                    fetchCover();
                }
                ConfigCache configCache = ConfigCache.getConfigSubject().getValue();
                String title = configCache.title;
                PdfDownloadCallbacks pdfDownloadCallbacks = this.pdfCallbacks;
                ArrayList arrayList = pdfDownloadCallbacks.urls;
                List<featured.document.dto.DocumentFile> list = this.document.getDocument().entries;
                // The URL is the config title followed by the first entry's path; a null or empty
                // list or a null first entry appends the text "null".
                arrayList.add(title + ((list == null || list.isEmpty() || list.get(0) == null) ? null : list.get(0).path));
                // 128 is the same flag passed to the PDF task's constructor. If that bit is
                // already set in the state, the task is removed; otherwise it is added, and the
                // contains check stops it being added twice.
                if ((getState() & 128) == 0) {
                    ArrayList arrayList2 = this.tasks;
                    if (!arrayList2.contains(pdfDownloadCallbacks)) {
                        arrayList2.add(pdfDownloadCallbacks);
                    }
                } else {
                    removeTask(pdfDownloadCallbacks);
                }
                // Every queued task is scheduled, not only the PDF one.
                Iterator it = this.tasks.iterator();
                while (it.hasNext()) {
                    ((DownloadTask) it.next()).schedule();
                }
            }
        }
    }

    public final class PdfDownloadCallbacks extends DownloadTask {
        public final DocumentItemDownloader owner;

        public PdfDownloadCallbacks(DocumentItemDownloader documentItemDownloader) {
            // DownloadTask is an inner class, so the owner supplies the enclosing instance; the
            // numeric arguments are passed through as given.
            documentItemDownloader.super(128, false, 1, 60);
            this.owner = documentItemDownloader;
        }

        @Override
        public final File getFile() {
            MyLibraryItem myLibraryItem = this.owner.document;
            // The folder comes from getBaseDir(true), and the file name is always pdf.
            return new File(myLibraryItem.getBaseDir(true), "pdf");
        }

        @Override
        public final void prepare() {
            this.owner.document.deletePdfRanges();
        }
    }
}
