/*
 * Stores and queries the catalog of titles in SQLite. insertNewspapers writes one row per title
 * plus its country and category link rows, and deleteByServiceId clears a service's rows from
 * those tables and its supplements. Reads go through where, which turns a NewspaperFilter into a
 * WHERE clause and a matching list of bound arguments; that clause then feeds either query, which
 * maps each row through read, or an aggregate SELECT for counts, countries, categories and types.
 * Methods without a database parameter fetch it through db() on each call, and read takes service
 * names from the shared ServiceCache.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.NightEditionCache;
import app.core.NullableValue;
import app.settings3.AppConfig;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceCache;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalog as the app keeps it in its database: the titles of each service, with their
 * countries and categories. The catalog task fills it from the server's catalog; the screens read
 * it through a filter.
 */
public class CatalogRepository {

    /** The columns a catalog list shows. */
    public static final List<String> LOCALSTORE_COLUMNS = Collections.unmodifiableList(Arrays.asList(
            "service_id", "cid", "title", "type", "parent_cid", "supplement_name", "is_free", "is_favorite",
            "date_latest", "preview_width", "preview_height", "rate"));

    /**
     * Supplies the service list for getServiceLookup and the service names that read copies into
     * each title.
     */
    public final ServiceCache serviceCache;
    public final NightEditionCache nightEditionCache;
    public final AppConfig appConfig;
    public final NewspaperGroupDao newspaperGroupDao;

    public CatalogRepository(ServiceCache serviceCache, NightEditionCache nightEditionCache, AppConfig appConfig, NewspaperGroupDao newspaperGroupDao) {
        this.serviceCache = serviceCache;
        this.nightEditionCache = nightEditionCache;
        this.appConfig = appConfig;
        this.newspaperGroupDao = newspaperGroupDao;
    }

    /** A count of the titles of one type. */
    public static final class TypeCount {
        public final Newspaper.NewspaperType type;
        public final int count;

        public TypeCount(Newspaper.NewspaperType type, int count) {
            this.type = type;
            this.count = count;
        }
    }

    /** Titles by name, case ignored; titles without one go last. */
    public static class DefaultComparator implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper l, Newspaper r) {
            // Null titles count as empty; two titles differing only in case compare equal, so
            // "abc" against "ABC" gives 0.
            String a = l.title != null ? l.title : "";
            String b = r.title != null ? r.title : "";
            // When exactly one side is empty that side is the greater, which puts untitled entries
            // after every named one in an ascending sort.
            if (a.isEmpty() != b.isEmpty()) {
                return a.isEmpty() ? 1 : -1;
            }
            return a.compareToIgnoreCase(b);
        }
    }

    /** Newest latest issue first; titles with no issue yet go last. */
    public static class DateComparator implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper l, Newspaper r) {
            Date a = l.latestIssueDate;
            Date b = r.latestIssueDate;
            if (a == null || b == null) {
                // Both null gives 0; a single null makes that side greater, so undated titles sort
                // after dated ones.
                return a == b ? 0 : (a == null ? 1 : -1);
            }
            // The operands are swapped so a later date yields a negative result and sorts first,
            // e.g. a title dated the 5th before one dated the 3rd.
            return b.compareTo(a);
        }
    }

    /** Main titles before their supplements. */
    public static class FirstComparator implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper l, Newspaper r) {
            // Boolean.compare puts false before true, so non-supplements come first; titles of the
            // same kind compare equal and keep whatever order a stable sort or later comparator
            // gives them.
            return Boolean.compare(l.isSupplement(), r.isSupplement());
        }
    }

    /** Titles known under other names after those that are not. */
    public static class AlternativeComparator implements Comparator<Newspaper> {
        @Override
        public int compare(Newspaper l, Newspaper r) {
            // A null or empty alternativeNames maps to false, so titles without other names sort
            // first.
            return Boolean.compare(!TextUtils.isEmpty(l.alternativeNames), !TextUtils.isEmpty(r.alternativeNames));
        }
    }

    /** "column IN (1,2)" for the ids, as the catalog loader's and updater's own queries take it (they pass no arguments). */
    public static String buildInClause(Long[] ids, String column) {
        // The ids are written into the SQL text, not bound; for ids {3, 7} and column "service_id"
        // the result is "service_id IN (3,7)".
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(ids[i]);
        }
        return sb.append(')').toString();
    }

    /** Writes the titles and their links to countries and categories. */
    public static void insertNewspapers(SQLiteDatabase db, List<Newspaper> newspapers) {
        for (Newspaper np : newspapers) {
            // A new ContentValues per title keeps columns from carrying over between titles.
            ContentValues values = new ContentValues();
            values.put("service_id", np.serviceId);
            values.put("cid", np.cid);
            values.put("title", np.title);
            values.put("name", np.name);
            // search_text is the column the keyword filter in where matches with LIKE against a
            // lowercased keyword, so it is stored lowercased too.
            values.put("search_text", searchText(np));
            values.put("slug", np.slug);
            values.put("alternative_names", np.alternativeNames);
            // The type is stored as its enum ordinal, Newspaper when absent; read and
            // getAvailableTypes map the number back by ordinal, so reordering the enum changes the
            // meaning of stored rows.
            values.put("type", (np.type != null ? np.type : Newspaper.NewspaperType.Newspaper).ordinal());
            values.put("media", np.media);
            values.put("schedule", np.schedule);
            values.put("parent_cid", np.parentCid);
            values.put("parent_name", np.parentName);
            values.put("supplement_name", np.supplementName);
            values.put("regional_parent_cid", np.regionalParentCid);
            values.put("regional_parent_name", np.regionalParentName);
            values.put("country_iso_code", np.countryIsoCode);
            // Only the display name is kept; read rebuilds the Language from it together with
            // language_iso_code.
            values.put("language", np.language != null ? np.language.displayName : null);
            values.put("language_iso_code", np.languageIsoCode);
            values.put("language_supported", np.languageSupported ? 1 : 0);
            values.put("reading_allowed", np.readingAllowed ? 1 : 0);
            values.put("printing_allowed", np.printingAllowed ? 1 : 0);
            values.put("export_allowed", np.exportAllowed ? 1 : 0);
            values.put("enable_smart", np.enableSmart ? 1 : 0);
            values.put("is_right_to_left", np.isRightToLeft ? 1 : 0);
            values.put("subscribed", np.subscribed ? 1 : 0);
            values.put("is_favorite", np.isFavorite ? 1 : 0);
            values.put("is_free", np.isFree ? 1 : 0);
            values.put("radio_disabled", np.radioDisabled);
            values.put("image_background_color", np.imageBackgroundColor);
            values.put("preview_width", np.previewWidth);
            values.put("preview_height", np.previewHeight);
            values.put("rate", np.rate);
            values.put("ratings_count", np.ratingsCount);
            values.put("has_position", np.hasPosition ? 1 : 0);
            values.put("position", np.position);
            // title_is_featured mirrors has_position and is what the Featured filter mode tests,
            // while featured_order_num, the position or 0 when none, is the sort key
            // loadNewspapers uses for featured lists.
            values.put("title_is_featured", np.hasPosition ? 1 : 0);
            values.put("featured_order_num", np.position != null ? np.position : 0);
            values.put("order_num", np.order);
            // Missing dates are stored as 0, which read turns back into null since it only accepts
            // values above 0.
            values.put("date_latest", np.latestIssueDate != null ? np.latestIssueDate.getTime() : 0L);
            values.put("date_activated", np.activationDate != null ? np.activationDate.getTime() : 0L);
            values.put("layout_version", np.layoutVersion);
            values.put("issue_version", np.issueVersion);
            values.put("expunge_version", np.expungeVersion);
            // The link rows below refer to the title by service id and cid rather than by row id.
            db.insert("newspapers", null, values);

            if (np.countries != null) {
                for (Country country : np.countries) {
                    ContentValues link = new ContentValues();
                    link.put("newspaper_service_id", np.serviceId);
                    link.put("newspaper_cid", np.cid);
                    link.put("country_iso_code", country.isoCode);
                    db.insert("newspapers_to_countries", null, link);
                }
            }
            if (np.categories != null) {
                // newspaper_order numbers the title's categories from 0 in the order the list
                // gives them, restarting for each title.
                int order = 0;
                for (Category category : np.categories) {
                    ContentValues link = new ContentValues();
                    link.put("newspaper_service_id", np.serviceId);
                    link.put("newspaper_cid", np.cid);
                    link.put("category_name", category.getName());
                    link.put("newspaper_order", order++);
                    db.insert("newspapers_to_categories", null, link);
                }
            }
        }
    }

    /**
     * Joins title, alternative names and cid, lowercased with the US locale so the result does not
     * depend on the device locale, skipping null or empty parts; title "Daily News" with cid "dn"
     * gives "daily news dn".
     */
    private static String searchText(Newspaper np) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{np.title, np.alternativeNames, np.cid}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part.toLowerCase(Locale.US)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    /**
     * Fetched again on every call, so each method works on whatever database the current
     * component's helper returns at that moment.
     */
    private SQLiteDatabase db() {
        return app.di.AppComponent3.current().databaseHelper.getDatabase();
    }

    /** The services known to the app, by their id. */
    public Map<Long, Service> getServiceLookup() {
        // A later service with an id already in the map replaces the earlier one.
        Map<Long, Service> lookup = new HashMap<>();
        for (Service service : serviceCache.getServiceList()) {
            lookup.put(service.serviceId, service);
        }
        return lookup;
    }

    /** The title with the cid, of the service or of any service when none is given. */
    public Newspaper findNewspaper(Service service, String cid) {
        if (cid == null) {
            return null;
        }
        // The cid is bound lowercased, so only rows holding the lowercase form match.
        StringBuilder where = new StringBuilder("cid=?");
        List<String> args = new ArrayList<>();
        args.add(cid.toLowerCase(Locale.US));
        if (service != null) {
            where.append(" AND service_id=?");
            args.add(String.valueOf(service.serviceId));
        }
        // Limit 1 and no ordering: when no service is given and several services hold the cid,
        // which row comes back is up to SQLite.
        List<Newspaper> found = query(where.toString(), args, null, 1, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The service's title with the cid, or null (the order flow's availability check). */
    public Newspaper getNewspaper(Service service, String cid) {
        return findNewspaper(service, cid);
    }

    /** The title with the cid, once, as an empty value when there is none. */
    public Observable<NullableValue<Newspaper>> getNewspaper(String cid) {
        // The lookup runs on subscription on the subscribing thread; because RxJava 2 forbids null
        // items, a missing title is emitted as the EMPTY value, so there is always one item
        // followed by completion.
        return Observable.create(emitter -> {
            Newspaper newspaper = findNewspaper(null, cid);
            emitter.onNext(newspaper == null ? (NullableValue<Newspaper>) NullableValue.EMPTY : new NullableValue<>(newspaper));
            emitter.onComplete();
        });
    }

    /** The title with the cid, as one value (empty when there is none), for the issue opener. */
    public io.reactivex.Single<NullableValue<Newspaper>> loadPublication(String cid) {
        // firstOrError takes that single item; the source never completes without one, so no
        // NoSuchElementException arises from an absent title.
        return getNewspaper(cid).firstOrError();
    }

    /** The same title read on the io scheduler, for the search box's picked source. */
    public Single<NullableValue<Newspaper>> loadCatalog(String cid) {
        // subscribeOn moves the database read onto the io scheduler instead of the subscriber's
        // thread.
        return loadPublication(cid).subscribeOn(Schedulers.io());
    }

    /** The same lookup, as a feed row reads its title's favourite flag again. */
    public io.reactivex.Single<NullableValue<Newspaper>> observeNewspaper(String cid) {
        return loadPublication(cid);
    }

    /** The titles the filter selects, once. */
    public Observable<List<Newspaper>> loadNewspapers(NewspaperFilter filter) {
        return Observable.create(new FilteredNewspapersSource(this, filter));
    }

    /**
     * The titles the filter selects: its services, type, cids, country, region, language,
     * category and keyword, its mode (favorites, free, featured), without supplements when it
     * skips them, at most its maxCount. Reading stops when the emitter is disposed.
     */
    public List<Newspaper> loadNewspapers(NewspaperFilter filter, ObservableEmitter<?> emitter) {
        List<String> args = new ArrayList<>();
        String where = where(filter, args);
        // Only Featured mode sets an order, ascending featured_order_num; in other modes row order
        // is left to SQLite.
        String order = filter.getMode() == NewspaperFilter.FilterMode.Featured ? "featured_order_num" : null;
        // A maxCount of 0 or less means no LIMIT, as query reads it.
        return query(where, args, order, filter.getMaxCount(), emitter);
    }

    public int countNewspapers(NewspaperFilter filter) {
        List<String> args = new ArrayList<>();
        String where = where(filter, args);
        // A null clause means the filter set no condition, so every title is counted.
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM newspapers" + (where != null ? " WHERE " + where : ""), args.toArray(new String[0]));
        try {
            // COUNT yields one row; the 0 fallback covers only a cursor that cannot move to it.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The countries of the titles the filter selects, each with how many of those titles it lists (newsCount). */
    public List<Country> listCountriesForLocalStore(NewspaperFilter filter) {
        List<String> args = new ArrayList<>();
        String where = where(filter, args);
        // The filter's clause sits in a subquery on newspapers, so its placeholders are the only
        // ones and the arguments bind in order; each country counts the distinct cids of selected
        // titles linked to it, and links without a code are skipped.
        Cursor c = db().rawQuery("SELECT country_iso_code, COUNT(DISTINCT newspaper_cid) FROM newspapers_to_countries"
                + " WHERE country_iso_code IS NOT NULL AND newspaper_cid IN (SELECT cid FROM newspapers" + (where != null ? " WHERE " + where : "") + ")"
                + " GROUP BY country_iso_code", args.toArray(new String[0]));
        List<Country> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                // The count is passed first and the iso code for both remaining arguments.
                result.add(new Country(c.getInt(1), c.getString(0), c.getString(0)));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** The categories of the titles the filter selects, each once, in the catalog's order. */
    public List<Category> listCategoriesForLocalStore(NewspaperFilter filter) {
        List<String> args = new ArrayList<>();
        String where = where(filter, args);
        // Categories join their links on name and service; DISTINCT collapses the repeats that
        // arise when several selected titles share a category, and the result follows
        // category_order.
        Cursor c = db().rawQuery("SELECT DISTINCT c.id, c.name, c.display_name, c.slug, c.category_order FROM categories c"
                + " JOIN newspapers_to_categories l ON l.category_name = c.name AND l.newspaper_service_id = c.service_id"
                + " WHERE l.newspaper_cid IN (SELECT cid FROM newspapers" + (where != null ? " WHERE " + where : "") + ")"
                + " ORDER BY c.category_order", args.toArray(new String[0]));
        List<Category> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                // Built from id and name, with display name, slug and order set afterwards.
                Category category = new Category(c.getString(0), c.getString(1));
                category.displayName = c.getString(2);
                category.slug = c.getString(3);
                category.order = c.getInt(4);
                result.add(category);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** How many titles of each type the filter selects, types with none left out. */
    public List<TypeCount> getAvailableTypes(NewspaperFilter filter) {
        List<String> args = new ArrayList<>();
        String where = where(filter, args);
        // Groups on the stored ordinal; with stored types 0, 0 and 2 the result is types[0] with 2
        // and types[2] with 1, and types with no titles never form a group.
        Cursor c = db().rawQuery("SELECT type, COUNT(*) FROM newspapers" + (where != null ? " WHERE " + where : "")
                + " GROUP BY type ORDER BY type", args.toArray(new String[0]));
        List<TypeCount> result = new ArrayList<>();
        try {
            Newspaper.NewspaperType[] types = Newspaper.NewspaperType.values();
            while (c.moveToNext()) {
                int type = c.getInt(0);
                // Ordinals outside the enum are dropped rather than mapped to a default as read
                // does.
                if (type >= 0 && type < types.length && c.getInt(1) > 0) {
                    result.add(new TypeCount(types[type], c.getInt(1)));
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** How many of the services have titles in the catalog. */
    public int getServiceCount(List<Service> services) {
        int count = 0;
        for (Service service : services) {
            // One EXISTS query per service; a service counts once however many titles it has.
            Cursor c = db().rawQuery("SELECT EXISTS(SELECT 1 FROM newspapers WHERE service_id=?)",
                    new String[]{String.valueOf(service.serviceId)});
            try {
                if (c.moveToFirst() && c.getInt(0) != 0) count++;
            } finally {
                c.close();
            }
        }
        return count;
    }

    /**
     * The database is the caller's, so the deletes join any transaction the caller has open; none
     * is started here. Titles and both link tables go by service id, then the service's
     * supplements through NewspaperSupplementDao.
     */
    public void deleteByServiceId(long serviceId, SQLiteDatabase database) {
        String[] args = {String.valueOf(serviceId)};
        database.delete("newspapers", "service_id=?", args);
        database.delete("newspapers_to_countries", "newspaper_service_id=?", args);
        database.delete("newspapers_to_categories", "newspaper_service_id=?", args);
        NewspaperSupplementDao.deleteByService(serviceId, database);
    }

    /** Stores the latest issue of each title of the list, where it is newer than the stored one. */
    public void updateLatestDates(long serviceId, List<Newspaper> newspapers) {
        SQLiteDatabase database = db();
        // One transaction for the whole list: it is marked successful only after the loop
        // finishes, so an exception inside it rolls back every update.
        database.beginTransaction();
        try {
            for (Newspaper np : newspapers) {
                // Titles without a date or cid are skipped and their rows stay as they are.
                if (np.latestIssueDate == null || np.cid == null) continue;
                ContentValues values = new ContentValues();
                values.put("date_latest", np.latestIssueDate.getTime());
                // Without an activation date the stored one is left unchanged.
                if (np.activationDate != null) values.put("date_activated", np.activationDate.getTime());
                values.put("layout_version", np.layoutVersion);
                values.put("issue_version", np.issueVersion);
                values.put("expunge_version", np.expungeVersion);
                values.put("radio_disabled", np.radioDisabled);
                // The row is updated only when its stored date is null, equal or earlier, and the
                // other columns change only together with it: stored 200 with incoming 100 leaves
                // the row untouched, incoming 200 or 300 updates it.
                database.update("newspapers", values, "service_id=? AND cid=? AND (date_latest IS NULL OR date_latest<=?)",
                        new String[]{String.valueOf(serviceId), np.cid, String.valueOf(np.latestIssueDate.getTime())});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Stores the catalogue order of the service's title, as the catalogue import reads it. */
    public void insertPublication(SQLiteDatabase db, long serviceId, String cid, int order) {
        // Updates order_num on an existing row only; when the service has no title with the
        // lowercased cid, nothing is written and no row is added.
        ContentValues values = new ContentValues();
        values.put("order_num", order);
        db.update("newspapers", values, "service_id=? AND cid=?",
                new String[]{String.valueOf(serviceId), cid.toLowerCase(Locale.US)});
    }

    /** The order of a supplement under its title, kept the same way. */
    public void insertCategoryOrder(SQLiteDatabase db, long serviceId, String cid, int order) {
        // Writes the same order_num column as insertPublication, so both calls for one cid
        // overwrite each other's value.
        insertPublication(db, serviceId, cid, order);
    }

    /** Marks the service's title with the cid as a favourite, or not (the publication's follow button). */
    public void setFavorite(Service service, String cid, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("is_favorite", favorite ? 1 : 0);
        // The cid is lowercased and the service dereferenced before the update, so a null cid or
        // service throws instead of matching nothing.
        db().update("newspapers", values, "cid=? AND service_id=?",
                new String[]{cid.toLowerCase(Locale.US), String.valueOf(service.serviceId)});
    }

    public void updateFavorite(Service service, String cid, boolean favorite) {
        setFavorite(service, cid, favorite);
    }

    /** Stores the size of the title's preview. */
    public void update(Newspaper np) {
        ContentValues values = new ContentValues();
        values.put("preview_width", np.previewWidth);
        values.put("preview_height", np.previewHeight);
        // Matches the cid as given, in every service that holds it, and changes only the two
        // preview columns.
        db().update("newspapers", values, "cid=?", new String[]{np.cid});
    }

    /**
     * Appends one argument per placeholder, in the order the placeholders appear, so the returned
     * text and args must be used together; returns null when no condition applies. Example:
     * service ids {1, 2}, type ordinal 0 and Favorites mode give "service_id IN (?,?) AND type=?
     * AND is_favorite=1" with args "1", "2", "0".
     */
    private String where(NewspaperFilter filter, List<String> args) {
        List<String> parts = new ArrayList<>();
        Long[] serviceIds = filter.getServiceIds();
        if (serviceIds != null) {
            StringBuilder in = new StringBuilder("service_id IN (");
            for (int i = 0; i < serviceIds.length; i++) {
                in.append(i > 0 ? ",?" : "?");
                args.add(String.valueOf(serviceIds[i]));
            }
            parts.add(in.append(')').toString());
        }
        if (filter.getType() != null) {
            parts.add("type=?");
            args.add(String.valueOf(filter.getType().ordinal()));
        }
        if (!TextUtils.isEmpty(filter.getCid())) {
            parts.add("cid=?");
            args.add(filter.getCid().toLowerCase(Locale.US));
        }
        // The cid list is read without a null check, so the filter must supply a list, possibly
        // empty.
        if (!filter.getCidList().isEmpty()) {
            StringBuilder in = new StringBuilder("cid IN (");
            for (int i = 0; i < filter.getCidList().size(); i++) {
                in.append(i > 0 ? ",?" : "?");
                args.add(filter.getCidList().get(i).toLowerCase(Locale.US));
            }
            parts.add(in.append(')').toString());
        }
        if (!TextUtils.isEmpty(filter.getFilterKeyword())) {
            parts.add("search_text LIKE ?");
            // The keyword is lowercased to match search_text and wrapped in % so it matches
            // anywhere in the text.
            args.add("%" + filter.getFilterKeyword().toLowerCase(Locale.US) + "%");
        }
        Language language = filter.getLanguage();
        if (language != null && !TextUtils.isEmpty(language.isoCode)) {
            parts.add("language_iso_code=?");
            args.add(language.isoCode);
        }
        Country country = filter.getCountry();
        if (country != null && !TextUtils.isEmpty(country.isoCode)) {
            // Country is tested through the link table, not through the title's own
            // country_iso_code column.
            parts.add("cid IN (SELECT newspaper_cid FROM newspapers_to_countries WHERE country_iso_code=?)");
            args.add(country.isoCode);
        }
        // Category and region add the same kind of test, so a filter holding both requires the
        // title to be linked to both.
        for (Category category : new Category[]{filter.getCategory(), filter.getRegion()}) {
            if (category != null) {
                parts.add("cid IN (SELECT newspaper_cid FROM newspapers_to_categories WHERE category_name=?)");
                args.add(category.getName());
            }
        }
        NewspaperFilter.FilterMode mode = filter.getMode();
        if (mode == NewspaperFilter.FilterMode.Favorites) {
            parts.add("is_favorite=1");
        } else if (mode == NewspaperFilter.FilterMode.Free) {
            parts.add("is_free=1");
        } else if (mode == NewspaperFilter.FilterMode.Featured) {
            parts.add("title_is_featured=1");
        }
        if (filter.getSkipSupplements()) {
            // A title counts as a main title when it has no parent or is its own parent.
            parts.add("(parent_cid IS NULL OR parent_cid='' OR parent_cid=cid)");
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    private List<Newspaper> query(String where, List<String> args, String orderBy, int limit, ObservableEmitter<?> emitter) {
        List<Newspaper> result = new ArrayList<>();
        // A correlated subquery counts the supplements whose parent cid and service match each
        // row; read takes it as supplement_count.
        String[] columns = {"*", "(SELECT COUNT(*) FROM newspaper_supplement s WHERE s.parent_cid = newspapers.cid"
                + " AND s.service_id = newspapers.service_id) AS supplement_count"};
        Cursor c = db().query("newspapers", columns, where, args.toArray(new String[0]), null, null,
                orderBy, limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                // Checked before each row so a disposed subscriber stops the read early; the rows
                // already read are still returned.
                if (emitter != null && emitter.isDisposed()) {
                    break;
                }
                result.add(read(c));
            }
        } catch (Exception e) {
            // Any exception while reading is logged and the list built so far is returned, so a
            // caller gets the same type of result for a partial read.
            Logger2.log(e);
        } finally {
            c.close();
        }
        return result;
    }

    private Newspaper read(Cursor c) {
        // The name-to-index map is rebuilt per row; every column name read below has to be in the
        // result, since a missing one gives a null index that fails when unboxed.
        Map<String, Integer> col = new LinkedHashMap<>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            col.put(c.getColumnName(i), i);
        }
        Newspaper np = new Newspaper();
        np.serviceId = c.getLong(col.get("service_id"));
        np.cid = c.getString(col.get("cid"));
        np.title = c.getString(col.get("title"));
        np.name = c.getString(col.get("name"));
        // searchTitle starts as the plain title.
        np.searchTitle = np.title;
        np.slug = c.getString(col.get("slug"));
        np.alternativeNames = c.getString(col.get("alternative_names"));
        int type = c.getInt(col.get("type"));
        Newspaper.NewspaperType[] types = Newspaper.NewspaperType.values();
        // Ordinals outside the enum fall back to Newspaper, the same default insertNewspapers
        // writes for a missing type.
        np.type = type >= 0 && type < types.length ? types[type] : Newspaper.NewspaperType.Newspaper;
        np.media = c.getString(col.get("media"));
        np.schedule = c.getString(col.get("schedule"));
        np.parentCid = c.getString(col.get("parent_cid"));
        np.parentName = c.getString(col.get("parent_name"));
        np.supplementName = c.getString(col.get("supplement_name"));
        np.regionalParentCid = c.getString(col.get("regional_parent_cid"));
        np.regionalParentName = c.getString(col.get("regional_parent_name"));
        np.countryIsoCode = c.getString(col.get("country_iso_code"));
        np.languageIsoCode = c.getString(col.get("language_iso_code"));
        // A Language is built only when the iso code is present; its display name may still be
        // null.
        np.language = np.languageIsoCode != null ? new Language(c.getString(col.get("language")), np.languageIsoCode) : null;
        np.languageSupported = c.getInt(col.get("language_supported")) != 0;
        np.readingAllowed = c.getInt(col.get("reading_allowed")) != 0;
        np.printingAllowed = c.getInt(col.get("printing_allowed")) != 0;
        np.exportAllowed = c.getInt(col.get("export_allowed")) != 0;
        np.enableSmart = c.getInt(col.get("enable_smart")) != 0;
        np.isRightToLeft = c.getInt(col.get("is_right_to_left")) != 0;
        np.subscribed = c.getInt(col.get("subscribed")) != 0;
        np.isFavorite = c.getInt(col.get("is_favorite")) != 0;
        np.isFree = c.getInt(col.get("is_free")) != 0;
        np.radioDisabled = c.getInt(col.get("radio_disabled"));
        np.imageBackgroundColor = c.getInt(col.get("image_background_color"));
        np.previewWidth = c.getInt(col.get("preview_width"));
        np.previewHeight = c.getInt(col.get("preview_height"));
        np.rate = c.getInt(col.get("rate"));
        np.ratingsCount = c.getInt(col.get("ratings_count"));
        np.hasPosition = c.getInt(col.get("has_position")) != 0;
        // isNull is checked first because getInt would turn a NULL position into 0, and null here
        // means no position.
        np.position = c.isNull(col.get("position")) ? null : c.getInt(col.get("position"));
        np.featuredOrder = c.getInt(col.get("featured_order_num"));
        np.order = c.getInt(col.get("order_num"));
        long latest = c.getLong(col.get("date_latest"));
        // The 0 stored for a missing date comes back as null.
        np.latestIssueDate = latest > 0 ? new Date(latest) : null;
        long activated = c.getLong(col.get("date_activated"));
        np.activationDate = activated > 0 ? new Date(activated) : null;
        np.layoutVersion = c.getInt(col.get("layout_version"));
        np.issueVersion = c.getInt(col.get("issue_version"));
        np.expungeVersion = c.getString(col.get("expunge_version"));
        np.supplementCount = c.getInt(col.get("supplement_count"));
        // serviceName stays unset when the cache does not know the row's service.
        Service service = serviceCache.findServiceById(np.serviceId);
        if (service != null) {
            np.serviceName = service.getName();
        }
        return np;
    }
}
