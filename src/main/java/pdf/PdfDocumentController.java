package pdf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.activity.odyssey.PdfDocument;
import app.api.EventHandler;
import app.events.PageLoadState;
import io.reactivex.disposables.Disposable;
import library.MyLibraryItem;
import logging.Logger2;
import pages.PageRange;
import reactive.ValueRelay;

/**
 * Opens the PDF files of one issue for the reader, the page slider and the thumbnail renderers.
 * A downloaded issue has one PDF for all its pages (the item's pdf file); until then the pages
 * come in ranges, each range in its own "pdf_<from>-<to>" file in the issue folder (the files
 * MyLibraryItem.deletePdfRanges removes). Documents are opened on demand and kept until release.
 */
public class PdfDocumentController {
    public final MyLibraryItem article;
    // The whole-issue document, once the PDF is downloaded.
    public PdfDocument pdfDocument;
    // Documents opened for the page ranges, by range.
    public final HashMap<PageRange, PdfDocument> pageDocuments = new HashMap<>();
    // The page ranges of the issue, as its activation listed them.
    public final List<PageRange> pages = new ArrayList<>();
    // Set while the range list is being loaded from the item.
    public Disposable pendingRender;
    public Disposable subscription;

    /**
     * listen: follow the load events (PageLoadState), so that the controller opens the
     * whole PDF once it is downloaded and takes the page ranges once the activation lists them.
     */
    public PdfDocumentController(MyLibraryItem item, boolean listen) {
        this.article = item;
        refresh(false);
        if (listen) {
            subscription = ValueRelay.DEFAULT.flowOf(PageLoadState.class).subscribe(new EventHandler(1, this));
        }
    }

    /**
     * Opens the whole-issue PDF when it is downloaded; otherwise takes the page ranges of the item.
     * force closes what is open first, so a newly downloaded file replaces the old documents.
     */
    public void refresh(boolean force) {
        if (force) {
            closeDocuments();
        }
        if (!PdfDocument.isPDFSupported()) {
            return;
        }
        if (pdfDocument == null && article.isPdfDownloaded()) {
            pdfDocument = open(article.getPdfDir());
        }
        if (pdfDocument == null) {
            loadPages(article);
        }
    }

    /**
     * Takes the page ranges that the item's activation listed.
     */
    public void loadPages(MyLibraryItem item) {
        synchronized (pages) {
            List<PageRange> ranges;
            synchronized (item) {
                ranges = new ArrayList<>(item.getArticleList());
            }
            pages.clear();
            pages.addAll(ranges);
        }
    }

    /**
     * The document holding the page (1-based), or null. load opens the range file when it is on
     * disk and not open yet; without load only an open document is returned.
     */
    public PdfDocument getDocument(int page, boolean load) {
        if (pdfDocument != null) {
            return pdfDocument;
        }
        PageRange range = findRange(page);
        if (range == null) {
            return null;
        }
        synchronized (pageDocuments) {
            PdfDocument document = pageDocuments.get(range);
            if (document == null && load && PdfDocument.isPDFSupported()) {
                File file = rangeFile(range);
                if (file.exists() && file.length() > 0) {
                    document = open(file);
                    if (document != null) {
                        // Range files number their pages from 1, so the reader's page number is
                        // shifted by the first page of the range.
                        document.setStartPageOffset(range.from - 1);
                        pageDocuments.put(range, document);
                    }
                }
            }
            return document;
        }
    }

    /**
     * Whether the page's PDF is on disk: the whole issue, or the range that holds the page.
     */
    public boolean isPageAvailable(int page) {
        if (pdfDocument != null) {
            return true;
        }
        PageRange range = findRange(page);
        if (range == null) {
            return false;
        }
        synchronized (pageDocuments) {
            if (pageDocuments.containsKey(range)) {
                return true;
            }
        }
        File file = rangeFile(range);
        return file.exists() && file.length() > 0;
    }

    /** Same as isPageAvailable: the page views' names for it. */
    public boolean containsPage(int page) {
        return isPageAvailable(page);
    }

    public boolean isEnabled(Integer page) {
        return page != null && isPageAvailable(page);
    }

    /** The folders, where the render view keeps its page bitmaps. */
    public final Storage storage = new Storage();

    public final class Storage {
        /** The folder of the folder named by path, made when missing. */
        public File getDirectory(String path) {
            File dir = new File(article.getBaseDir(true), path);
            dir.mkdirs();
            return dir;
        }
    }

    /**
     * Whether any PDF of the issue can be opened.
     */
    public boolean exists() {
        if (!PdfDocument.isPDFSupported() || !article.isPdfAvailable()) {
            return false;
        }
        if (pdfDocument != null || article.isPdfDownloaded()) {
            return true;
        }
        synchronized (pages) {
            for (PageRange range : pages) {
                if (rangeFile(range).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False when the downloaded PDF could not be opened: the reader then offers to
     * download the issue again.
     */
    public boolean isValid() {
        if (!PdfDocument.isPDFSupported() || !article.isPdfDownloaded()) {
            return true;
        }
        return pdfDocument != null && pdfDocument.m_nativePdfDoc != 0;
    }

    /**
     * Stops following the issue and releases every open document.
     */
    public void release() {
        Disposable s = subscription;
        if (s != null) {
            s.dispose();
            subscription = null;
        }
        Disposable pending = pendingRender;
        if (pending != null) {
            pending.dispose();
            pendingRender = null;
        }
        closeDocuments();
    }

    public PageRange findRange(int page) {
        synchronized (pages) {
            for (PageRange range : pages) {
                if (page >= range.from && page <= range.to) {
                    return range;
                }
            }
        }
        return null;
    }

    public File rangeFile(PageRange range) {
        return new File(article.getBaseDir(true), String.format(Locale.US, "pdf_%d-%d", range.from, range.to));
    }

    /** Same as release, as the page slider calls it when it takes another issue. */
    public void close() {
        release();
    }

    public void closeDocuments() {
        PdfDocument whole = pdfDocument;
        pdfDocument = null;
        if (whole != null) {
            whole.requestRelease();
        }
        synchronized (pageDocuments) {
            for (PdfDocument document : pageDocuments.values()) {
                document.requestRelease();
            }
            pageDocuments.clear();
        }
    }

    /**
     * Opens one PDF file of the issue with the encryption: its enc_type (storageMode), its
     * certificate (version) and its layout version (pageTotal). A file that cannot be opened is
     * logged and gives null.
     */
    public PdfDocument open(File file) {
        try {
            return new PdfDocument(file, article, article.getPageTotal(), null, article.getVersion());
        } catch (Throwable e) {
            Logger2.log(e);
            return null;
        }
    }
}
