/*
 * Describes downloadable resource bundles by name, each with a folder under the app's internal
 * resources directory, an optional marker file, a stored URL and an enabled flag. Class
 * initialization builds a fixed set of instances, some of them subclasses that change where files
 * live or how presence is checked, and indexes all of them by name in REGISTRY. getDirectory and
 * isDownloaded report whether a resource's files are on disk, and isAlwaysOn reports whether it
 * should be active. OnlineViewResource also builds view and login URLs from a service URL, the
 * first queued entry or a string resource.
 */
package app.download2;

import android.net.Uri;
import android.text.TextUtils;

import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.Language;

import app.activity.odyssey.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.core.StorageUtils;

public class ResourceItem {
    public static final ResourceItem FILES = new ResourceItem("online-view-files");
    public static final PdfFontsResource PDF_FONTS;
    public static final OnlineViewResource ONLINE_VIEW;
    public static final BookServicesResource BOOK_SERVICES;
    public static final BookEventsResource BOOK_EVENTS;
    public static final BookCatalogResource BOOK_CATALOG;
    public static final BookAccessResource BOOK_ACCESS;
    public static final BookPurchaseResource BOOK_PURCHASE;
    public static final BookUsersResource BOOK_USERS;
    public static final UploadLogsResource UPLOAD_LOGS;
    /**
     * Name-keyed lookup of every instance built in the static block. Three of them
     * (online-view-fonts, dialogs, publications-catalog-service) are reachable only through it.
     */
    public static final ConcurrentHashMap<String, ResourceItem> REGISTRY;
    public final String name;
    /**
     * Subfolder under resources/ used by getDirectory. It defaults to name, but online-view-fonts
     * shares the online-view-files folder.
     */
    public String folder;
    /**
     * Marker entry that isDownloaded looks for. When it is null or empty, the folder itself stands
     * for the download.
     */
    public String fileName;
    /**
     * Pending entries. firstQueued reads it while holding the list's own monitor.
     */
    public final ArrayList<String> queue;
    public String url;
    /**
     * Defaults to true. The book, upload-logs, publications-catalog and online-view resources
     * start disabled.
     */
    public boolean enabled;
    public String label;

    static {
        // These instances are created before REGISTRY exists. Each constructor reads
        // SharedPreferences through AppComponent3.current(), so loading this class needs that
        // component and its context to be available.
        ResourceItem lpdfData = new ResourceItem("online-view-fonts");
        ResourceItem dialogs = new DialogsResource("dialogs");
        dialogs.fileName = "alert3.html";
        PDF_FONTS = new PdfFontsResource("pdf-fonts-files");
        ONLINE_VIEW = new OnlineViewResource();

        BookServicesResource bookService = new BookServicesResource("book-services");
        bookService.enabled = false;
        BOOK_SERVICES = bookService;

        BookEventsResource bookEvtService = new BookEventsResource("book-events-services");
        bookEvtService.enabled = false;
        BOOK_EVENTS = bookEvtService;

        BookCatalogResource bookCatService = new BookCatalogResource("book-catalog-services");
        bookCatService.enabled = false;
        BOOK_CATALOG = bookCatService;

        BookAccessResource bookAccService = new BookAccessResource("book-access-services");
        bookAccService.enabled = false;
        BOOK_ACCESS = bookAccService;

        BookPurchaseResource bookPurService = new BookPurchaseResource("book-purchase-services");
        bookPurService.enabled = false;
        BOOK_PURCHASE = bookPurService;

        BookUsersResource bookUsService  = new BookUsersResource("book-users-services");
        bookUsService.enabled = false;
        BOOK_USERS = bookUsService;

        ResourceItem pubCatService = new PublicationsCatalogResource("publications-catalog-service");
        pubCatService.enabled = false;

        UploadLogsResource uploadLogs = new ResourceItem.UploadLogsResource("upload-logs");
        uploadLogs.enabled = false;
        UPLOAD_LOGS = uploadLogs;

        REGISTRY = new ConcurrentHashMap<>();

        ResourceItem.REGISTRY.put("online-view-files", FILES);
        ResourceItem.REGISTRY.put("online-view-fonts", lpdfData);
        ResourceItem.REGISTRY.put("dialogs", dialogs);
        ResourceItem.REGISTRY.put("pdf-fonts-files", PDF_FONTS);
        ResourceItem.REGISTRY.put("online-view", ONLINE_VIEW);

        ResourceItem.REGISTRY.put("book-services", BOOK_SERVICES);
        ResourceItem.REGISTRY.put("book-catalog-services", BOOK_CATALOG);
        ResourceItem.REGISTRY.put("book-access-services", BOOK_ACCESS);
        ResourceItem.REGISTRY.put("book-purchase-services", BOOK_PURCHASE);
        ResourceItem.REGISTRY.put("book-users-services", BOOK_USERS);
        ResourceItem.REGISTRY.put("publications-catalog-service", pubCatService);
        ResourceItem.REGISTRY.put("book-events-services", BOOK_EVENTS);
        ResourceItem.REGISTRY.put("upload-logs", UPLOAD_LOGS);
    }

    public ResourceItem(final String name) {
        this.queue = new ArrayList<>();
        this.label = "";
        this.enabled = true;
        this.name = name;
        this.folder = name;
        // Mode 0 is Context.MODE_PRIVATE. A resource with no stored URL gets the literal string
        // "0".
        this.url = AppComponent3.current().appContext.getSharedPreferences("resource_url_downloader_settings", 0).getString(name, "0");
        // These name checks ignore case. For example, "online-view-fonts" gets folder
        // online-view-files and marker fonts, so its presence test is
        // resources/online-view-files/fonts.
        if ("online-view-fonts".equalsIgnoreCase(name)) {
            this.folder = "online-view-files";
            this.fileName = "fonts";
        } else if ("online-view-files".equalsIgnoreCase(name)) {
            this.fileName = "ftvhtmlmain.html";
        }
    }

    public File getDirectory() {
        // Resolves to <internal dir>/<appDirName>/resources/<folder>. Only a File path is built
        // here; nothing is created on disk.
        return new File(new File(StorageUtils.getInternalDirectory(StorageUtils.appContext), StorageUtils.appDirName), "resources/" + folder);
    }

    public final String firstQueued() {
        synchronized (queue) {
            // Returns null instead of throwing when nothing is queued. The lock keeps the empty
            // check and get(0) consistent with each other.
            return queue.isEmpty() ? null : queue.get(0);
        }
    }

    public boolean isDownloaded() {
        // Without a fileName, the folder is tested instead, so even an empty folder counts as
        // downloaded.
        if (!TextUtils.isEmpty(fileName)) {
            return new File(getDirectory(), fileName).exists();
        } else {
            return getDirectory().exists();
        }
    }

    public boolean isAlwaysOn() {
        String resourceName = this.name;
        // The two online-view file resources report true whatever enabled says. Unlike the
        // constructor, this comparison is exact-case.
        return resourceName.equals("online-view-files") || resourceName.equals("online-view-fonts") || this.enabled;
    }

    public static final class PublicationsCatalogResource extends ResourceItem{
        public PublicationsCatalogResource(String name) {
            super(name);
        }
    }

    public static final class BookUsersResource extends ResourceItem{
        public BookUsersResource(String name) {
            super(name);
        }
    }

    public static final class BookPurchaseResource extends ResourceItem{
        public BookPurchaseResource(String name) {
            super(name);
        }
    }

    public static final class BookAccessResource extends ResourceItem {
        public BookAccessResource(String name) {
            super(name);
        }
    }

    public static final class BookCatalogResource extends ResourceItem {
        public BookCatalogResource(String name) {
            super(name);
        }
    }

    public static final class BookServicesResource extends ResourceItem {

        public BookServicesResource(String name) {
            super(name);
        }
    }

    public static final class UploadLogsResource extends ResourceItem{
        public UploadLogsResource(String name) {
            super(name);
        }
    }

    public static final class BookEventsResource extends ResourceItem{
        public BookEventsResource(String name) {
            super(name);
        }
    }

    public static final class OnlineViewResource extends ResourceItem {
        public OnlineViewResource() {
            super("online-view");
            this.enabled = false;
        }

        /**
         * Chooses the base URL in this order: the service's onlineViewUrl when non-empty, then the
         * first queued entry, then the online_services string resource.
         */
        public final String getServiceName(Service service) {
            String url = service != null ? service.onlineViewUrl : null;
            if (!TextUtils.isEmpty(url)) {
                return url;
            } else {
                String queued = this.firstQueued();
                return TextUtils.isEmpty(queued) ? AppComponent3.current().appContext.getResources().getString(R.string.online_services) : queued;

            }
        }

        /**
         * Appends path and the URI-encoded token to the base from getServiceName. For example,
         * base "B/", path "read" and token "a b" give "B/read?accessToken=a%20b". Returns null
         * only when every fallback is empty.
         */
        public final String buildViewUrl(Service service, String accessToken, String path) {
            String result = this.getServiceName(service);
            if (TextUtils.isEmpty(result)) {
                result = null;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(result);
                builder.append(path + "?accessToken=" + Uri.encode(accessToken));
                result = builder.toString();
            }

            return result;
        }

        /**
         * Uses the same base as buildViewUrl, followed by auth/?ticket=<ticket>&lng=<code>. The
         * code is the default locale's language passed through Language.normalizeCode, and the
         * ticket is appended as given.
         */
        public final String buildLoginUrl(Service service, String ticket) {
            String result = this.getServiceName(service);
            if (TextUtils.isEmpty(result)) {
                result = null;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(result);
                builder.append("auth/?ticket=" + ticket + "&lng=" + Language.normalizeCode(Locale.getDefault().getLanguage()));
                result = builder.toString();
            }

            return result;
        }
    }

    public static final class PdfFontsResource extends ResourceItem {
        public PdfFontsResource(String name) {
            super(name);
        }

        @Override
        public final boolean isDownloaded() {
            File lpdfData = this.getDirectory();
            String[] pdfFiles = lpdfData.list();
            return lpdfData.exists() && pdfFiles != null && pdfFiles.length > 0;
        }

        @Override
        public final boolean isAlwaysOn() {
            return PdfDocument.isPDFSupported();
        }
    }

    public static final class DialogsResource extends ResourceItem {
        public DialogsResource(String name) {
            super(name);
        }

        @Override
        public final File getDirectory() {
            File dialogsDir = super.getDirectory();
            if (new File(dialogsDir, "platformAdapter.js").exists()) {
                return dialogsDir;
            }
            File dialogsDirNew = new File(dialogsDir, "dialogs_new/platformAdapter.js");
            return dialogsDirNew.exists() ? new File(dialogsDir, "dialogs_new") : dialogsDir;
        }

        @Override
        public final boolean isDownloaded() {
            File dialogsDir = this.getDirectory();
            return (new File(dialogsDir, "alert3.html")).exists();
        }
    }
}
