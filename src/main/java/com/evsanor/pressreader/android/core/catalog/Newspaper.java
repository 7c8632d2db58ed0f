package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.PageImageInfo;
import app.core.Period;
import app.core.ServiceIssue;
import app.db.CatalogRepository;
import app.di.AppComponent3;
import com.evsanor.pressreader.android.core.Service;
import featured.document.dto.DocumentInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A title of the catalog (newspaper, magazine, book or document) as the catalog lists it, and,
 * cloned with an issue date, one issue of it. Filled from the catalog and issue lists the server
 * sends and from the app's database.
 */
public class Newspaper implements ServiceIssue, Cloneable {

    public enum NewspaperType {
        Newspaper, Magazine, Book, Document;

        /** The type the catalog names (any case); a title of no known type is a newspaper. */
        public static NewspaperType parse(String value) {
            if (value != null) {
                for (NewspaperType type : values()) {
                    if (type.name().equalsIgnoreCase(value.trim())) {
                        return type;
                    }
                }
            }
            return Newspaper;
        }

        /** The type as analytics reports it: "newspaper", "magazine", "book" or "document". */
        public String getAnalyticsName() {
            return name().toLowerCase(Locale.US);
        }

        /** The type's plural name as the catalog's filter buttons show it (Newspapers, Magazines...). */
        public String getLocalizedName() {
            int id;
            switch (this) {
                case Magazine: id = com.evsanor.nationalpost.android.R.string.magazines; break;
                case Book: id = com.evsanor.nationalpost.android.R.string.books; break;
                case Document: id = com.evsanor.nationalpost.android.R.string.documents; break;
                default: id = com.evsanor.nationalpost.android.R.string.newspapers;
            }
            return app.di.AppComponent3.current().appContext.getString(id);
        }
    }

    public long id;
    public long serviceId;
    public String serviceName;
    public String cid;
    public String title;
    public String name;
    public String searchTitle;
    /**
     * A search hit's count of the query's matches in its issue, and that query. The catalog's
     * titles carry none (0 and null): a picked search result then opens its latest issue.
     */
    public int matchCount;
    public String searchText;
    public String slug;
    public String alternativeNames;
    public NewspaperType type;
    public String media;
    public String schedule;

    public String parentCid;
    public String parentName;
    public List<String> parentCids;
    public String supplementName;
    public String regionalParentCid;
    public String regionalParentName;

    public String countryIsoCode;
    public Language language;
    public String languageIsoCode;
    public boolean languageSupported;
    public List<Category> categories;
    public List<Country> countries;
    public List<Category> regions;

    public boolean readingAllowed;
    public boolean printingAllowed;
    public boolean exportAllowed;
    public boolean enableSmart;
    public boolean isRightToLeft;
    public boolean subscribed;
    public boolean isFavorite;
    public boolean isFree;
    public boolean isSponsored;
    public int radioDisabled;

    public int imageBackgroundColor = -1;
    public int previewWidth;
    public int previewHeight;
    public int rate;
    public int ratingsCount;
    public String previewUrl;
    /** A document title's details (pages, cover), when it came with them; else the list builds them. */
    public featured.document.dto.DocumentInfo.DocumentData documentInfo;
    /** How many titles the catalog lists as this title's supplements. */
    public int supplementCount;

    /** Place among the featured titles, when the catalog lists this title there. */
    public boolean hasPosition;
    public Integer position;
    public int featuredOrder;
    public int order;
    public String hotSpot;

    public Date latestIssueDate;
    public Date activationDate;
    public int layoutVersion;
    public int issueVersion;
    public String expungeVersion;

    /** An entry an issues list shows once, before this title's issues. */
    public Newspaper thumbs;
    /** Set on a title cloned for one of its issues. */
    public Date issueDate;
    public String issueId;
    public Date date;
    public String year;
    public int pageWidth;
    public int pageHeight;
    public Date accessExpiryDate;
    /** The title's masthead image ids, fetched once from the catalog and kept here. */
    public PageImageInfo mastheadInfo;
    /**
     * A Document-type title made from a featured document: the document's id is its cid, its
     * title the title, its cover the preview; the document is kept for opening it.
     */
    public static Newspaper create(DocumentInfo.DocumentData document) {
        Newspaper newspaper = new Newspaper();
        newspaper.cid = document.getId();
        newspaper.title = document.getTitle();
        newspaper.name = document.getTitle();
        newspaper.type = NewspaperType.Document;
        newspaper.documentInfo = document;
        DocumentInfo.DocumentData.PreviewInfo preview = document.getPreviewInfo();
        if (preview != null) {
            newspaper.previewWidth = preview.getWidth() != null ? preview.getWidth() : 0;
            newspaper.previewHeight = preview.getHeight() != null ? preview.getHeight() : 0;
        }
        return newspaper;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    public Integer getPosition() {
        return position;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    public Date getLatestIssueDate() {
        return latestIssueDate;
    }

    @Override
    public boolean isFree() {
        return isFree;
    }

    @Override
    public boolean isSponsored() {
        return isSponsored;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    /** A document's cover path (its preview image id), which the list joins to the base address. */
    public String getDocumentPreviewPath() {
        return documentInfo != null && documentInfo.getPreviewInfo() != null ? documentInfo.getPreviewInfo().getUrl() : null;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public boolean hasSupplements() {
        return supplementCount > 0;
    }

    /** A supplement is a title that the catalog lists under a parent title. */
    public boolean isSupplement() {
        if (!TextUtils.isEmpty(parentCid) && !parentCid.equals(cid)) {
            return true;
        }
        return parentCids != null && !parentCids.isEmpty();
    }

    /** The catalog marks titles whose issues can't be read aloud. */
    @Override
    public boolean isRadioSupported() {
        return radioDisabled == 0;
    }

    /** Schedules whose issues are told apart by their day (the others by month and year). */
    public static final java.util.regex.Pattern DAILY_TYPE_PATTERN =
            java.util.regex.Pattern.compile("daily|weekly|biweekly", java.util.regex.Pattern.CASE_INSENSITIVE);

    public static Period toPeriod(String schedule) {
        return periodOf(schedule);
    }

    /** The period the catalog's schedule names (any case), or null when it names none. */
    public static Period periodOf(String schedule) {
        if (schedule != null) {
            for (Period period : Period.values()) {
                if (period.name().equalsIgnoreCase(schedule.trim())) {
                    return period;
                }
            }
        }
        return null;
    }

    /**
     * The services whose catalogs carry this title (the catalog's rows of its cid), in the order
     * they were stored; services the app no longer has are left out.
     */
    public List<Service> getServices() {
        ArrayList<Service> services = new ArrayList<>();
        if (cid == null) {
            return services;
        }
        SQLiteDatabase db = AppComponent3.current().databaseHelper.database();
        Cursor c = db.rawQuery("SELECT DISTINCT service_id FROM newspapers WHERE cid=?",
                new String[]{cid.toLowerCase(Locale.US)});
        try {
            while (c.moveToNext()) {
                Service service = AppComponent3.current().getServiceManager().findServiceById(c.getLong(0));
                if (service != null && !services.contains(service)) {
                    services.add(service);
                }
            }
        } finally {
            c.close();
        }
        return services;
    }

    /**
     * The other editions of this title, as the catalog lists them (its edition rows whose parent is
     * this cid, in their order); empty when it has none.
     */
    public List<Newspaper> getAlternates() {
        ArrayList<Newspaper> editions = new ArrayList<>();
        if (cid == null) {
            return editions;
        }
        CatalogRepository catalog = AppComponent3.current().getBookDb();
        SQLiteDatabase db = AppComponent3.current().databaseHelper.database();
        Cursor c = db.rawQuery("SELECT DISTINCT cid FROM newspaper_edition WHERE parent_cid=? ORDER BY order_num",
                new String[]{cid});
        try {
            while (c.moveToNext()) {
                Newspaper edition = catalog.findNewspaper(null, c.getString(0));
                if (edition != null) {
                    editions.add(edition);
                }
            }
        } finally {
            c.close();
        }
        return editions;
    }

    /**
     * The night edition of this title, which the catalog names for it (kept by the repository's
     * night edition cache), or null when it has none or the catalog lacks it.
     */
    public Newspaper getNightEdition() {
        CatalogRepository catalog = AppComponent3.current().getBookDb();
        if (cid == null || catalog.nightEditionCache == null) {
            return null;
        }
        String night = catalog.nightEditionCache.getNightEditionByCid().get(cid);
        return TextUtils.isEmpty(night) ? null : catalog.findNewspaper(null, night);
    }

    /** A copy with lists of its own, so that an issue's copy can change them alone. */
    @Override
    public Object clone() {
        try {
            Newspaper copy = (Newspaper) super.clone();
            if (parentCids != null) copy.parentCids = new ArrayList<>(parentCids);
            if (categories != null) copy.categories = new ArrayList<>(categories);
            if (countries != null) copy.countries = new ArrayList<>(countries);
            if (regions != null) copy.regions = new ArrayList<>(regions);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "Newspaper(cid=" + cid + ", title=" + title + ", issueDate=" + issueDate + ")";
    }
}
