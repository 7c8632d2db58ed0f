/*
 * Models one newspaper issue: its id, title, catalog id, date, version, language and image URLs.
 * fromJson accepts two JSON shapes: a versioned one, where the id is assembled from the newspaper
 * cid, the date and the version, and a flat one that carries the id directly. The two-argument
 * constructor then takes the catalog id from the id's first four characters and the date from the
 * next eight, so an assembled id with a four-character cid gives back the same cid and date. The
 * display name and the library item are looked up lazily through the app component and cached in
 * their fields.
 */
package app.article2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import app.activity.ConfigCache;
import app.core.ImageUrlBuilder;
import app.di.AppComponent3;
import logging.Logger2;
import json.JsonHelper;
import library.MyLibraryItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue {
    public String catalogId;
    public String displayName;
    public String previewUrl;
    public String title;
    public String id;
    public String language;
    public String coverUrl;
    public Date date;
    public int version;

    @Deprecated
    public MyLibraryItem newspaperInfo;

    @SuppressLint("CheckResult")
    public static Issue fromJson(JsonObject json) {
        if (json.isJsonNull()) return null;
        Issue issue;
        // Either version key selects the versioned shape; otherwise the flat keys id/Id,
        // title/Title and cid/CID are read.
        if (json.has("issueVer") || json.has("version")) {
            JsonObject newspaperJson = JsonHelper.getJsonObject("newspaper", json);
            final String newspaperName = JsonHelper.getString(newspaperJson, "name", (String) null);
            String date = JsonHelper.getString(json, "date", (String) null);
            String catalogId = JsonHelper.getString(newspaperJson, "cid", (String) null);

            int version = 0;
            // "issueVer" wins when both keys are present, and 0 is the default passed to getInt.
            if (json.has("issueVer")) {
                // The parsed version is kept and used in the synthesized id.
                version = JsonHelper.getInt(json, "issueVer", 0);
            } else if (json.has("version")) {
                version = JsonHelper.getInt(json, "version", 0);
            }

            // Both formats use Locale.US, matching parseIssueDate.
            DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            DateFormat outFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // A date that fails to parse, including a missing one, goes into the id unchanged; the
            // exception is swallowed.
            try {
                Date parsedDate = inFormat.parse(date);
                date = parsedDate != null ? outFormat.format(parsedDate) : date;
            } catch (Exception ignored) {
            }

            // For example cid "abcd", date "20240105" and version 0 give "abcd2024010500000000001001"; a null
            // cid or date is formatted as "null".
            String id = String.format(Locale.US, "%s%s%s%02d%s",
                                      catalogId, date, "000000", version, "001001");
            // The constructor derives catalogId and date from the assembled id, and unlike the
            // flat branch nothing overwrites catalogId afterwards.
            issue = new Issue(id, newspaperName);
            issue.version = version;
            // Only this branch fills displayName; the flat branch leaves it null, so
            // getDisplayName looks it up later.
            issue.displayName = JsonHelper.getFirstString(json, null, "slugs.newspaper");

            JsonObject masthead = JsonHelper.getFirstJsonObject(newspaperJson, "Mastheads", "mastheads");
            if (masthead != null) {
                // The return value of subscribe is discarded, which is what the CheckResult
                // suppression on this method covers.
                ConfigCache.getConfigSubject().subscribe(new ImageUrlCallback(masthead, issue));
            }
        } else {
            String id = JsonHelper.getFirstString(json, null, "id", "Id");
            String issueName = JsonHelper.getFirstString(json, null, "title", "Title");
            String catalogId = JsonHelper.getFirstString(json, null, "cid", "CID");

            issue = new Issue(id, issueName);
            // Replaces the catalog id the constructor took from the id, and sets it to null when
            // neither cid key is present.
            issue.catalogId = catalogId;
            issue.language = JsonHelper.getFirstString(json, null, "Language", "language");

            JsonObject masthead = JsonHelper.getFirstJsonObject(json, "Mastheads", "mastheads");
            if (masthead != null) {
                ConfigCache.getConfigSubject().subscribe(new ImageUrlCallback(masthead, issue));
            }
        }
        return issue;
    }

    /**
     * Reads characters 4 to 11 of the id as yyyyMMdd; an id that is null, empty or shorter than
     * twelve characters gives null, and a parse failure is logged and also gives null.
     */
    public static Date parseIssueDate(String issueId) {
        String substring = null;
        Date date = null;

        if (!TextUtils.isEmpty(issueId) && issueId.length() > 11) {
            substring = issueId.substring(4, 12);
        }

        if (!TextUtils.isEmpty(substring)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                date = sdf.parse(substring);
            } catch (Throwable e) {
                Logger2.error(e);
            }
        }
        return date;
    }

    public Issue() {
    }

    public Issue(String id, String title) {
        this.id = id;
        this.title = title;
        // A non-empty id needs at least four characters for this substring.
        this.catalogId = (TextUtils.isEmpty(id)) ? null : id.substring(0, 4);
        this.date = parseIssueDate(id);
    }

    public Issue(String id, int version, String title, String language) {
        this(id, title);
        this.language = language;
        this.version = version;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCoverUrlWithHeight(int height) {
        // Appends a height parameter, so coverUrl is expected to carry a query string already:
        // "...?a=1" with 300 gives "...?a=1&height=300", and a missing cover URL gives null.
        return hasCoverUrl() ? coverUrl + "&height=" + height : null;
    }

    public Date getDate() {
        return date;
    }

    public String getDateString() {
        // Reads the same eight characters as parseIssueDate, so the id must hold at least twelve
        // characters.
        return id.substring(4, 12);
    }

    public String formatDate(String format, Locale locale) {
        // date is null when the id did not parse, so this needs an issue that has a date.
        return new SimpleDateFormat(format, locale).format(date);
    }


    public String getId() {
        return id;
    }

    public MyLibraryItem getNewspaper() {
        if (newspaperInfo == null) {
            newspaperInfo = AppComponent3.getInstance().getPressManager().findById(id);
        }
        // When the press manager finds nothing, a local placeholder keyed by this id is cached, so
        // later calls return it without a second lookup.
        if (newspaperInfo == null) {
            newspaperInfo = new MyLibraryItem();
            newspaperInfo.issueId = id;
            newspaperInfo.isLocal = true;
        }
        return newspaperInfo;
    }

    public String getCoverUrlFor(int height, Service service) {
        return buildCoverUrl(service, height);
    }

    public String buildCoverUrl(Service mvenService, int height){
        // The URL is built from an ImageRequestSource that wraps this issue, the service and the
        // height.
        return new ImageUrlBuilder().buildUrlFor(new ImageRequestSource(this, mvenService, height));
    }

    public String getDisplayName() {
        // Starts from the catalog id and swaps in the catalog newspaper name when the book
        // database has one; a non-null result is cached, but a null catalog id with no match
        // repeats the lookup on every call.
        if (displayName == null){
            displayName = getCatalogId();
            Newspaper td = AppComponent3.getInstance().getBookDb().findNewspaper(null, getCatalogId());
            if (td != null) {
                displayName = td.getName();
            }
        }
        return displayName;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public String getPreviewUrlWithHeight(int size) {
        // Applies the same query appending as getCoverUrlWithHeight to the preview URL.
        return hasPreviewUrl() ? previewUrl + "&height=" + size : null;
    }

    public boolean hasCoverUrl() {
        return coverUrl != null;
    }

    public boolean hasPreviewUrl() {
        return previewUrl != null;
    }


}
