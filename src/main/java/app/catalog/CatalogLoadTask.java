/*
 * Turns one parsed catalog XML tree for a service into Newspaper objects and shared category,
 * region, country, featured-position and group collections, then writes them all to SQLite in one
 * transaction. The caller supplies every map and list, and call() fills them in place, so
 * afterwards they hold the merged results. Parsing walks the root's children in document order.
 * Per-service columns already stored in the newspapers table are then merged into matching titles.
 * Finally the service's old rows are deleted and the new ones inserted, and the filled newspapers
 * list is returned.
 */
package app.catalog;

import static app.util.DateFormats.getStringOr;
import static app.util.DateFormats.isTrue;
import static app.util.DateFormats.parseRadixIntOr;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.CatalogRepository;
import app.db.CategoriesSchema;
import app.db.CountriesSchema;
import app.db.NewspaperSupplementDao;
import app.db.SqlQueryHelper;
import app.di.AppComponent3;
import logging.Logger2;
import xml.XmlNode;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * A Callable whose single call() does the parsing, the merge with stored rows and the database
 * write, in that order.
 */
public final class CatalogLoadTask implements Callable {
    public final List<Newspaper> newspapers;
    public final List<CatalogItemState> groups;
    public final HashMap<String, Category> categoriesByName;
    public final HashMap<String, Category> regionsByName;
    /**
     * Keyed by the ISOCode attribute text exactly as it appears in the XML, while Country.isoCode
     * itself is lowercased, so a key and its country's isoCode can differ in case.
     */
    public final HashMap<String, Country> countriesByIso;
    /**
     * Maps a lowercased cid to its zero-based index in the FeaturedTitles list; it stays empty
     * when no such list is present.
     */
    public final HashMap<String, Integer> positions;
    public final CategoryParser context;
    public final XmlNode root;

    /**
     * Only stores references and copies nothing, so the collections the caller passes in are the
     * ones call() mutates.
     */
    public CatalogLoadTask(
        final CategoryParser context,
        final XmlNode root,
        final HashMap<String, Integer> positions,
        final HashMap<String, Category> categoriesByName,
        final HashMap<String, Country> countriesByIso,
        final HashMap<String, Category> regionsByName,
        final List<CatalogItemState> groups,
        final List<Newspaper> newspapers
    ) {
        this.context = context;
        this.root = root;
        this.positions = positions;
        this.categoriesByName = categoriesByName;
        this.groups = groups;
        this.countriesByIso = countriesByIso;
        this.regionsByName = regionsByName;
        this.newspapers = newspapers;
    }

    @Override
    public Object call() {
        final CategoryParser parser = this.context;
        final Service service = parser.service;
        final XmlNode root = this.root;
        final HashMap<String, Integer> positions = this.positions;
        final HashMap<String, Category> categories = this.categoriesByName;
        final List<CatalogItemState> groups = this.groups;
        final HashMap<String, Country> countries = this.countriesByIso;
        final HashMap<String, Category> regions = this.regionsByName;
        final List<Newspaper> newspapers = this.newspapers;

        if (root != null) {
            // Counter for Newspaper.id, so each newspaper node gets its zero-based order among
            // newspaper nodes only, not among all children of the root.
            long i = 0L;
            for (final XmlNode currentNode : root.children) {
                final ArrayList<XmlNode> children = currentNode.children;

                switch (currentNode.tagName) {
                    case "FeaturedTitles": {
                        final String cids = currentNode.text;
                        if (TextUtils.isEmpty(cids)) {
                            break;
                        }

                        // Starts at -1 because of the pre-increment, so "a,B,c" maps a to 0, b to
                        // 1 and c to 2; a cid listed twice keeps its later index.
                        int position = -1;
                        final String[] cidsArray = cids.split(",");
                        for (final String cid : cidsArray) {
                            positions.put(cid.toLowerCase(Locale.US), ++position);
                        }

                        break;
                    }

                    case "categories":
                    case "basecontent-categories":
                        // A null parent loads these as top-level categories into the shared
                        // by-name map.
                        parser.loadCategories(categories, currentNode, null);
                        break;

                    case "basecontent-countries":
                        // Only finds countries already in the map, that is those added by earlier
                        // newspaper nodes' countries entries or supplied by the caller, so what
                        // this node loads depends on where it sits in document order.
                        for (final XmlNode countryAttr : children) {
                            final Country country = countries.get(countryAttr.attribute("iso"));
                            if (country != null) {
                                // The country's region categories go into the regions map under a
                                // parent category built from the lowercased ISO code, passed as
                                // both constructor arguments.
                                parser.loadCategories(regions, countryAttr, new Category(country.isoCode, country.isoCode));
                            }
                        }
                        break;

                    case "newspaper": {
                        final long id = i++;
                        Newspaper newspaper = new Newspaper();
                        newspaper.serviceId = service.serviceId;
                        newspaper.cid = currentNode.attribute("cid").toLowerCase(Locale.US);
                        newspaper.title = currentNode.attribute("title");
                        // A title's name is its cid, as the readers of Newspaper.name take it (the
                        // channel picker's filter, the library's and the thumbnails' lookups).
                        newspaper.name = newspaper.cid;
                        newspaper.parentName = currentNode.attribute("parent-name");
                        newspaper.readingAllowed = isTrue(currentNode.attribute("reading-allowed"));
                        newspaper.printingAllowed = isTrue(currentNode.attribute("printing-allowed"));
                        newspaper.exportAllowed = isTrue(currentNode.attribute("export-allowed"));
                        newspaper.enableSmart = isTrue(currentNode.attribute("enable-smart"));
                        // The colour is read as hexadecimal with -1 as fallback; rate, preview
                        // width and preview height below are read as decimal with 0 as fallback.
                        newspaper.imageBackgroundColor = parseRadixIntOr(16, -1, currentNode.attribute("image-background-color"));
                        newspaper.media = currentNode.attribute("media");
                        newspaper.isRightToLeft = isTrue(currentNode.attribute("is-right-to-left"));
                        newspaper.rate = parseRadixIntOr(10, 0, currentNode.attribute("rate"));
                        newspaper.supplementName = currentNode.attribute("supplement-name");
                        newspaper.schedule = currentNode.attribute("schedule");
                        newspaper.subscribed = isTrue(currentNode.attribute("subscribed"));
                        newspaper.countryIsoCode = currentNode.attribute("countryISOCode");
                        newspaper.language = new Language(currentNode.attribute("language"), currentNode.attribute("languageISOCode"));
                        newspaper.languageIsoCode = currentNode.attribute("languageISOCode");
                        newspaper.isFavorite = isTrue(currentNode.attribute("is-favorite"));
                        newspaper.isFree = isTrue(currentNode.attribute("is-free"));
                        // Lowercased like cid, so the self-parent check near the end of call()
                        // compares like with like.
                        newspaper.parentCid = currentNode.attribute("parent-cid").toLowerCase(Locale.US);
                        newspaper.languageSupported = isTrue(currentNode.attribute("is-language-supported"));
                        // Falls back to the Newspaper type's own name when the node has no type
                        // attribute.
                        newspaper.type = Newspaper.NewspaperType.parse(getStringOr(currentNode, "type", Newspaper.NewspaperType.Newspaper.name()));
                        newspaper.previewWidth = parseRadixIntOr(10, 0, currentNode.attribute("preview-width"));
                        newspaper.previewHeight = parseRadixIntOr(10, 0, currentNode.attribute("preview-height"));
                        newspaper.regionalParentCid = currentNode.attribute("regional-parent-cid");
                        newspaper.regionalParentName = currentNode.attribute("regional-parent-name");
                        newspaper.alternativeNames = currentNode.attribute("alternative-names");
                        newspaper.slug = currentNode.attribute("slug");

                        newspapers.add(newspaper);
                        newspaper.id = id;

                        for (final XmlNode subNode : children) {
                            final ArrayList<XmlNode> subChildren = subNode.children;
                            switch (subNode.tagName) {
                                case "parents":
                                    for (final XmlNode current : subChildren) {
                                        // Parent cids are lowercased and empty ones skipped; the
                                        // list is created lazily, so a title with no parents keeps
                                        // parentCids null.
                                        final String parentCid = current.attribute("cid").toLowerCase(Locale.US);
                                        if (TextUtils.isEmpty(parentCid)) {
                                            continue;
                                        }

                                        if (newspaper.parentCids == null) {
                                            newspaper.parentCids = new ArrayList<>();
                                        }
                                        newspaper.parentCids.add(parentCid);
                                    }
                                    break;

                                case "categories":
                                case "basecontent-categories":
                                    for (final XmlNode category : subChildren) {
                                        if (newspaper.categories == null) {
                                            newspaper.categories = new ArrayList<>();
                                        }

                                        final String name = category.attribute("name");
                                        // The first occurrence of a category name is registered in
                                        // the shared map with order 0. Later titles leave that
                                        // entry alone, but each title still gets its own freshly
                                        // created Category instance, not the mapped one.
                                        if (!categories.containsKey(name)) {
                                            final Category newCategory = Category.Factory.create(service.serviceId, category);
                                            newCategory.order = 0;
                                            categories.put(name, newCategory);
                                        }

                                        newspaper.categories.add(Category.Factory.create(service.serviceId, category));
                                    }
                                    break;

                                case "countries":
                                    for (final XmlNode countryAttr : subChildren) {
                                        final String isoCode = countryAttr.attribute("ISOCode");
                                        final Country country;
                                        if (countries.containsKey(isoCode)) {
                                            country = countries.get(isoCode);
                                        } else {
                                            // Only one whitespace character is stripped at each
                                            // end: " Europe " becomes "Europe", but "  Europe"
                                            // keeps one leading space. For a known ISO country
                                            // code the constructor replaces this name anyway.
                                            country = new Country(service.serviceId, countryAttr.attribute("name").replaceAll("(^\\s)|(\\s$)", ""), countryAttr.attribute("ISOCode"));
                                            countries.put(isoCode, country);
                                        }

                                        if (newspaper.countries == null) {
                                            newspaper.countries = new ArrayList<>();
                                        }
                                        newspaper.countries.add(country);
                                        for (final XmlNode regionAttr : countryAttr.children) {
                                            // Only region children count. Unlike categories, every
                                            // title with a given region name shares the single
                                            // instance kept in the regions map.
                                            if (regionAttr.tagName.equals("region")) {
                                                if (newspaper.regions == null) {
                                                    newspaper.regions = new ArrayList<>();
                                                }

                                                final String name = regionAttr.attribute("name");
                                                final Category category;
                                                if (regions.containsKey(name)) {
                                                    category = regions.get(name);
                                                } else {
                                                    category = Category.Factory.create(service.serviceId, regionAttr);
                                                    regions.put(name, category);
                                                }

                                                newspaper.regions.add(category);
                                            }
                                        }
                                    }
                                    break;
                            }
                        }

                        break;
                    }

                    case "groups": {
                        for (final XmlNode group : children) {
                            final CatalogItemState state = new CatalogItemState();
                            state.updatedAt = service.serviceId;
                            // min-items is read from the enclosing groups node, so every group in
                            // it gets the same value. A non-numeric value makes Integer.parseInt
                            // throw NumberFormatException, which escapes call() before anything is
                            // written.
                            state.version = Integer.parseInt(currentNode.attribute("min-items"));
                            state.title = group.attribute("name");
                            final ArrayList<XmlNode> tags = group.children;
                            for (final XmlNode children1 : tags) {
                                state.tags.add(children1.attribute("cid").toLowerCase(Locale.US));
                            }

                            // Groups with no tagged cids are dropped.
                            if (!state.tags.isEmpty()) {
                                groups.add(state);
                            }
                        }
                        break;
                    }
                }
            }

            // The tree is not read after this point, so it is released as soon as parsing ends.
            root.release();
        }

        final CatalogRepository bookDb = AppComponent3.current().getBookDb();
        final long serviceId = service.serviceId;
        bookDb.getClass();

        if (newspapers != null && !newspapers.isEmpty()) {
            // Indexes titles by lowercased cid so each stored row can be matched directly; if two
            // titles share a cid, the later one is the one that gets updated.
            final Hashtable<String, Newspaper> ht = new Hashtable<>();
            for (final Newspaper np : newspapers) {
                ht.put(np.cid, np);
            }

            final SQLiteDatabase db = AppComponent3.current().databaseHelper.getDatabase();
            final String whereClause = CatalogRepository.buildInClause(new Long[]{serviceId}, "service_id");
            // Reads only this service's rows, through the IN clause built from its id.
            final Cursor cursor = SqlQueryHelper.queryWithTiming(db, "newspapers", new String[]{"cid", "date_latest", "date_activated", "issue_version", "expunge_version", "radio_disabled", "layout_version"}, whereClause, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final String cid = cursor.getString(0);
                        final long latest = cursor.getLong(1);
                        final long activated = cursor.getLong(2);
                        final int issueVersion = cursor.getInt(3);
                        final String expungeVersion = cursor.getString(4);
                        final int radioDisabled = cursor.getInt(5);
                        final int layoutVersion = cursor.getInt(6);

                        // Stored rows whose cid has no title in the new catalog are ignored.
                        final Newspaper np = ht.get(cid);
                        if (np != null) {
                            // Dates only move forward. A stored value replaces the parsed one only
                            // when it is positive and later: stored 2000 against parsed 1500 gives
                            // 2000, while stored 0 keeps the parsed date.
                            if (latest > 0) {
                                if (np.latestIssueDate == null || np.latestIssueDate.getTime() < latest) {
                                    np.latestIssueDate = new Date(latest);
                                }
                            }

                            if (activated > 0) {
                                if (np.activationDate == null || np.activationDate.getTime() < activated) {
                                    np.activationDate = new Date(activated);
                                }
                            }

                            // Version fields are always taken from the stored row, overwriting any
                            // parsed value.
                            np.issueVersion = issueVersion;
                            np.expungeVersion = expungeVersion;
                            np.radioDisabled = radioDisabled;
                            np.layoutVersion = layoutVersion;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        final SQLiteDatabase db = AppComponent3.current().databaseHelper.getDatabase();
        if (db != null) {
            try {
                // Deleting and reinserting inside one transaction means a failure at any later
                // step also rolls back the deletion, leaving the service's previous rows in place.
                db.beginTransaction();
                parser.catalog.deleteServiceRecords(db);

                // Positions are applied only when a FeaturedTitles list was parsed.
                if (!positions.isEmpty()) {
                    for (final Newspaper np : newspapers) {
                        np.hasPosition = positions.containsKey(np.cid);
                        np.position = positions.get(np.cid);
                    }
                }

                CountriesSchema.insertCountries(db, countries.values());
                CategoriesSchema.insertCategories(db, categories.values());
                CategoriesSchema.insertCategories(db, regions.values());

                AppComponent3.current()
                    .getBookDb()
                    .getClass();
                CatalogRepository.insertNewspapers(db, newspapers);

                for (final Newspaper np : newspapers) {
                    // The single parent-cid attribute is folded into parentCids unless it names
                    // the title itself or is already listed, so one supplement row is written per
                    // distinct parent.
                    if (!TextUtils.isEmpty(np.parentCid) && !np.cid.equals(np.parentCid)) {
                        if (np.parentCids == null) {
                            np.parentCids = new ArrayList<>();
                        }
                        if (!np.parentCids.contains(np.parentCid)) {
                            np.parentCids.add(np.parentCid);
                        }
                    }

                    if (np.parentCids != null && !np.parentCids.isEmpty()) {
                        NewspaperSupplementDao.insertSupplements(db, np.cid, service.serviceId, np.parentCids);
                    }
                }

                for (final CatalogItemState group : groups) {
                    AppComponent3.current().getBookDb().newspaperGroupDao.insertGroup(group);
                }

                // Reached only when every insert succeeded; otherwise the exception is logged,
                // endTransaction rolls everything back, and call() still returns the parsed list.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.log(e);
            } finally {
                db.endTransaction();
            }
        }

        // The same list object the caller passed in, now filled and merged.
        return newspapers;
    }
}
