/*
 * Models one article of an issue: its text blocks, headline, subhead and caption, media, bookmark
 * collection ids, and links to the parts before and after it. Many getters walk the chain built by
 * getHierarchy, which follows the previous and next locators to gather linked parts in reading
 * order, and then either fall back to a linked part's value or merge values across all parts. Text
 * blocks load lazily, from a JSON object or from a zip entry with an optional soft-hyphen table,
 * and filteredBlocks holds the display variant. Fallback headline, subhead and caption values and
 * the plain-text preview are cached in fields after their first computation.
 */
package app.article2;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.activity.Comment;
import app.activity.Contributor;
import app.di.AppComponent3;
import util.IoUtils;
import userprofile.UserProfile;

public final class Article implements Cloneable {
    @Deprecated
    public String legacyText;
    /**
     * Null until parsed. It is volatile so that the unlocked first check in loadBlocksFromZip sees
     * a list that another thread has published.
     */
    public volatile List<TextBlock> blocks;
    /**
     * Preview text built once by getPlainText and then returned as is.
     */
    public String cachedText;
    /**
     * The hyphenated variant of blocks when the zip holds a hyphen table, otherwise the same list
     * as blocks; collectText reads it when filtered output is requested.
     */
    public List<TextBlock> filteredBlocks;
    public List<Article2> mediaItems;
    public Author author;
    public String fallbackName;
    public TextBlock caption;
    public List<String> keywords;
    public IssuePage photo;
    public HomeFeedSection feedSection;
    public Issue issue;
    public IssuePage photoFallback;
    public TextBlock byline;
    public ArrayList comments;
    /**
     * Set by getCaption from the first linked part with caption text. It stays null when no part
     * has one, so that search repeats on every call.
     */
    public TextBlock captionFallback;
    public double score;
    public float zoomLevel;
    public PageSlot contentType;
    /**
     * Filled only by getHeadline(true), with the same caching and repeat rule as captionFallback.
     */
    public TextBlock headlineFallback;
    public ArrayList images;
    public TextBlock subheadFallback;
    public ArrayList sections;
    public ArrayList links;
    public boolean isPrimary;
    public int order;
    public int position;
    public int priority;
    public int rank;
    public ArrayList videos;
    public String preferredName;
    /**
     * Locators of the adjacent parts of a continued article; getHierarchy follows them, and
     * parseBlocks clears both.
     */
    public ArticleLocator previous;
    public ArticleLocator next;
    public int pageIndex;
    public TextBlock pullQuote;
    public JsonElement rawJson;
    public String subtitle;
    public int version;
    // The article's access level from the JSON ("access", 2 when absent).
    public int access;
    public boolean isLocked;
    public IssueLayout category;
    public String sourceId;
    public List<RelatedLink> annotations;
    /**
     * Holds per-article flags; shouldShowPaywall reads commentsDisabled from it.
     */
    public final Restrictions state;

    public String summaryPrefix;
    public TextBlock subhead;
    public String resourcePath;
    public TextBlock headline;
    /**
     * Ids of the collections the article is saved in. Every setter clears and refills this set in
     * place, so the set object itself is never replaced.
     */
    public final HashSet<String> selectedIds;
    /** The collections (page sets) the article is saved in, as the bookmark dialogs list them. */
    public ArrayList selectedAttachments;
    public List<Tag> overlays;
    public String shortTitle;
    public HashSet tags;
    public final ArrayList elements;
    /** The same list as elements: the article's rects on its page, as the render view reads them. */
    public final ArrayList rects;
    public ArrayList<Comment> attachments;
    public Article2 layout;

    public Article() {
        this.elements = new ArrayList<>();
        // Both fields name one list, so a change made through either one shows in the other.
        this.rects = this.elements;
        this.mediaItems = new ArrayList<>();
        this.selectedIds = new HashSet();
        this.summaryPrefix = "";
        // A new article counts as the new layout (isNewLayout) until version is changed.
        this.version = 2;
        this.overlays = new ArrayList();
        this.annotations = new ArrayList();
        this.state = new Restrictions();
    }

    /** Same as getBounds, as the render view calls it. */
    public static Rect boundsOf(List<LayoutRect> layoutRects) {
        return getBounds(layoutRects);
    }

    /**
     * Returns the union of all the rects, or null for a null or empty list. Example: (0,0,10,10)
     * and (5,5,20,20) give (0,0,20,20).
     */
    public static Rect getBounds(List<LayoutRect> layoutRects) {
        Rect rect = null;
        if (layoutRects != null && !layoutRects.isEmpty()) {
            for (LayoutRect layoutRect : layoutRects) {
                if (rect == null) {
                    rect = layoutRect.toRect();
                } else {
                    rect.union(layoutRect.toRect());
                }
            }
        }
        return rect;
    }

    /**
     * Also pushes the section to each item in sections, so those items report the same section as
     * the article.
     */
    public final void setFeedSection(HomeFeedSection homeFeedSection) {
        this.feedSection = homeFeedSection;
        ArrayList arrayList = this.sections;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((HomeFeedItem) it.next()).setSection(homeFeedSection);
            }
        }
    }

    public final void setDimensions(int rank, int order, int position) {
        this.rank = rank;
        this.order = order;
        this.position = position;
    }

    public final boolean isNewLayout() {
        return this.version == 2;
    }

    /**
     * Builds the chain of linked parts in reading order. It first walks the previous links,
     * inserting each part at the front, then walks the next links, appending each part. A walk
     * stops at a null locator, at a part that cannot be found, or at a part already in the list,
     * which ends any cycle. Example: if B.previous finds A and B.next finds C, B's chain is [A, B,
     * C]; if C's next points back to A, the walk stops there.
     */
    public final ArrayList<Article> getHierarchy(boolean includePrevious, boolean includeNext) {
        ArrayList list = new ArrayList();
        list.add(this);
        if (includePrevious) {
            Article article = this;
            while (true) {
                ArticleLocator articleLocator = article.previous;
                if (articleLocator == null) {
                    break;
                }
                Article findArticle = articleLocator.findArticle();
                if (findArticle == null || list.contains(findArticle)) {
                    break;
                }
                list.add(0, findArticle);
                article = findArticle;
            }
        }
        if (includeNext) {
            Article article2 = this;
            while (true) {
                ArticleLocator articleLocator2 = article2.next;
                if (articleLocator2 == null) {
                    break;
                }
                Article findArticle2 = articleLocator2.findArticle();
                if (findArticle2 == null || list.contains(findArticle2)) {
                    break;
                }
                list.add(findArticle2);
                article2 = findArticle2;
            }
        }
        return list;
    }

    @Override
    public final Article clone() {
        try {
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            timber.log.Timber.e(e);
            return null;
        }
    }

    /**
     * Returns the article's own caption when it has text. Otherwise it returns the first caption
     * with text along the whole chain, cached in captionFallback.
     */
    public final TextBlock getCaption() {
        TextBlock articleText = this.caption;
        if (articleText == null || TextUtils.isEmpty(articleText.text)) {
            if (this.captionFallback == null) {
                Iterator it = getHierarchy(true, true).iterator();
                while (it.hasNext()) {
                    Article article = (Article) it.next();
                    TextBlock articleText2 = article.caption;
                    if (articleText2 != null && !TextUtils.isEmpty(articleText2.text)) {
                        this.captionFallback = article.caption;
                        break;
                    }
                }
            }
            return this.captionFallback;
        }
        return this.caption;
    }

    /**
     * The first element of the chain is the earliest part reached through the previous links, or
     * this article when there is none.
     */
    public final String getRootName() {
        Article article = getHierarchy(true, true).get(0);
        return article != null ? article.getName() : getName();
    }

    /**
     * The block drawn and tapped with the article on its page between its headline and its body:
     * its own subhead (no fallback to a linked article's, whose rects lie on another page).
     */
    public final TextBlock getExtraRegion() {
        return subhead;
    }

    /**
     * Uses the same fallback and caching scheme as getCaption, applied to subheads through
     * subheadFallback.
     */
    public final TextBlock getSubhead() {
        TextBlock articleText = this.subhead;
        if (articleText == null || TextUtils.isEmpty(articleText.text)) {
            if (this.subheadFallback == null) {
                Iterator it = getHierarchy(true, true).iterator();
                while (it.hasNext()) {
                    Article article = (Article) it.next();
                    TextBlock articleText2 = article.subhead;
                    if (articleText2 != null && !TextUtils.isEmpty(articleText2.text)) {
                        this.subheadFallback = article.subhead;
                        break;
                    }
                }
            }
            return this.subheadFallback;
        }
        return this.subhead;
    }

    /**
     * Collects media from every part of the chain in reading order. It skips null items and items
     * without a rect, so every returned item has a rect.
     */
    public final ArrayList getMediaItems() {
        ArrayList arrayList = new ArrayList();
        Iterator it = getHierarchy(true, true).iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            List list = article.mediaItems;
            if (list != null && !list.isEmpty()) {
                for (Article2 item : article.mediaItems) {
                    if (item != null && item.rect != null) {
                        arrayList.add(item);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * preferredName wins unless it is null or empty; otherwise fallbackName is returned, which may
     * itself be null.
     */
    public final String getName() {
        return !TextUtils.isEmpty(this.preferredName) ? this.preferredName : this.fallbackName;
    }

    /** The article's id (its key in the issue) under the names the feeds and lists read it by. */
    public final String getId() {
        return getName();
    }

    public final String getArticleId() {
        return getName();
    }

    public final String getLongArticleId() {
        return getName();
    }

    /** The ids of the bookmark collections the article is saved in (its selected ids). */
    public final HashSet<String> getCollections() {
        return selectedIds;
    }

    /** Takes the collections reply (ids, or objects with an id) as the article's collections. */
    public final void updateCollections(JsonElement array) {
        // The set is cleared first in every case; a non-array argument, and elements that are
        // neither primitives nor objects with an id, add nothing.
        selectedIds.clear();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                if (element.isJsonPrimitive()) {
                    selectedIds.add(element.getAsString());
                } else if (element.isJsonObject() && element.getAsJsonObject().has("id")) {
                    selectedIds.add(element.getAsJsonObject().get("id").getAsString());
                }
            }
        }
    }

    /** Takes the loaded collections the article is saved in as its collections; null clears them. */
    public final void setCollections(List<Contributor> collections) {
        selectedIds.clear();
        if (collections != null) {
            for (Contributor collection : collections) {
                selectedIds.add(collection.id);
            }
        }
    }

    /** Saved in at least one collection. */
    public final boolean isBookmarked() {
        return !selectedIds.isEmpty();
    }

    /** The same article as other: the same id, whichever objects hold it. */
    public final boolean isSameAs(Article other) {
        return other != null && TextUtils.equals(getName(), other.getName());
    }

    /**
     * Joins the non-empty texts of this part and the following parts (unfiltered), each followed
     * by a newline, and stops adding once the length reaches 700. The last block can therefore
     * push the result past 700. Example: blocks of 500 and 300 characters give 802 characters, and
     * a third block is not added. The result is cached even when empty, so blocks loaded later do
     * not change it.
     */
    public final String getPlainText() {
        if (this.cachedText == null) {
            ArrayList collectText = collectText(false, true, false);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; sb.length() < 700 && i < collectText.size(); i++) {
                String text = (String) collectText.get(i);
                if (!text.isEmpty()) {
                    sb.append(text);
                    sb.append("\n");
                }
            }
            this.cachedText = sb.toString();
        }
        return this.cachedText;
    }

    /**
     * Returns the first attachment whose author's profile the current user follows; returns null
     * when none matches or when attachments is null.
     */
    public final Comment getPrimaryAttachment() {
        ArrayList<Comment> arrayList = this.attachments;
        if (arrayList != null) {
            for (Comment comment : arrayList) {
                UserProfile userProfile = comment.getUserProfile();
                if (userProfile != null && userProfile.followedByCurrentUser) {
                    return comment;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the fallbackName of the first primary part in the chain, else that of the chain's
     * first part, which always exists because the chain holds this article.
     */
    public final String getDisplayTitle() {
        List hierarchy = getHierarchy(true, true);
        Iterator it = hierarchy.iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if (article.isPrimary) {
                return article.fallbackName;
            }
        }
        return ((Article) hierarchy.get(0)).fallbackName;
    }

    /**
     * The prefix is the author's channel id and yyyyMMdd date, or failing that the issue's display
     * name and date string, each followed by a slash. A failure while building the prefix is
     * logged and leaves the prefix empty. The headline text is then appended, and the result is
     * cut to its first 100 characters.
     */
    public final String buildSlug() {
        String sb = "";
        try {
            if (this.author != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.author.getChannelId());
                sb2.append("/");
                sb2.append(this.author.formatDate("yyyyMMdd", Locale.US));
                sb2.append("/");
                sb = sb2.toString();
            } else if (this.issue != null) {
                sb = this.issue.getDisplayName() + "/" + this.issue.getDateString() + "/";
            }
        } catch (Exception e) {
            timber.log.Timber.e(e, "Article slug");
        }
        String sb3 = new StringBuilder(sb).append(this.headline.text).toString();
        if (sb3.length() > 100) {
            return sb3.substring(0, 100);
        }
        return sb3;
    }

    public final String getDateString() {
        Author author = this.author;
        // The author's date wins over the issue's; the result is empty when the article has
        // neither.
        return author != null ? author.formatDate("yyyyMMdd", Locale.US) : this.issue != null ? this.issue.getDateString() : "";
    }

    /**
     * Returns all blocks of the chain in reading order; parts whose blocks are not loaded add
     * nothing.
     */
    public final ArrayList collectBlocks() {
        List<TextBlock> list;
        ArrayList arrayList = new ArrayList();
        ArrayList hierarchy = getHierarchy(true, true);
        Iterator it = hierarchy.iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if ((list = article.blocks) != null) {
                arrayList.addAll(list);
            }
        }
        return arrayList;
    }

    /**
     * With filtered set, each part's filteredBlocks is used when non-null, else its blocks; a part
     * with neither adds nothing. The flags choose which linked parts are included.
     */
    public final ArrayList collectText(boolean includePrevious, boolean includeNext, boolean filtered) {
        List<TextBlock> list;
        ArrayList arrayList = new ArrayList();
        ArrayList hierarchy = getHierarchy(includePrevious, includeNext);
        Iterator it = hierarchy.iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if (!filtered || (list = article.filteredBlocks) == null) {
                list = article.blocks;
            }
            if (list != null) {
                for (TextBlock articleText2 : list) {
                    arrayList.add(articleText2.text);
                }
            }
        }
        return arrayList;
    }

    /**
     * With withFallback false, this returns the own headline even when it is null or empty. With
     * withFallback true, it uses the same fallback scheme as getCaption through headlineFallback.
     */
    public final TextBlock getHeadline(boolean withFallback) {
        TextBlock articleText = this.headline;
        if (articleText == null || TextUtils.isEmpty(articleText.text)) {
            if (withFallback) {
                if (this.headlineFallback == null) {
                    Iterator it = getHierarchy(true, true).iterator();
                    while (it.hasNext()) {
                        Article article = (Article) it.next();
                        TextBlock articleText2 = article.headline;
                        if (articleText2 != null && !TextUtils.isEmpty(articleText2.text)) {
                            this.headlineFallback = article.headline;
                            break;
                        }
                    }
                }
                return this.headlineFallback;
            }
            return this.headline;
        }
        return this.headline;
    }

    /**
     * Makes the same test as isBookmarked.
     */
    public final boolean hasSelections() {
        return this.selectedIds.size() > 0;
    }

    /**
     * Returns true only when the comments feature flag is on, the newspaper is not known to be
     * free, and comments are not disabled for this article. A missing issue or newspaper counts as
     * not free.
     */
    public final boolean shouldShowPaywall() {
        return AppComponent3.current().getAppConfiguration().getFeatureFlags().isCommentsEnabled() && (this.issue == null || this.issue.getNewspaper() == null || !this.issue.getNewspaper().isFree()) && !this.state.commentsDisabled;
    }

    /**
     * Runs only while blocks is null. It reads the "Blocks" array into blocks, clears the previous
     * and next links so the article stands alone, and uses the same list for filteredBlocks. If
     * "Blocks" is not an array, the method throws and blocks stays as an empty list, so a second
     * call does nothing.
     */
    public final void parseBlocks(JsonObject jsonObject) {
        if (this.blocks == null) {
            this.blocks = new ArrayList();
            JsonElement jsonElement = jsonObject.get("Blocks");
            if (jsonElement.isJsonArray()) {
                Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
                while (it.hasNext()) {
                    this.blocks.add(new TextBlock(it.next()));
                }
                this.previous = null;
                this.next = null;
                this.filteredBlocks = this.blocks;
                return;
            }
            throw new RuntimeException("Article without text not supported!");
        }
    }

    /**
     * Double-checked under the article lock so blocks load once. Blocks is set once loading ends, so
     * an empty path or an IO error leaves an empty list that is never retried.
     */
    public final void loadBlocksFromZip(ZipFile zipFile) {
        if (this.blocks == null) {
            synchronized (this) {
                if (this.blocks == null) {
                    List<TextBlock> loaded = new ArrayList();
                    String path = this.resourcePath;
                    if (path == null || path.length() == 0) {
                        this.blocks = loaded;
                        return;
                    }
                    try {
                        InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(this.resourcePath));
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        try {
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                } else if (!TextUtils.isEmpty(readLine.trim())) {
                                    loaded.add(new TextBlock(readLine));
                                }
                            }
                        } finally {
                            IoUtils.closeQuietly(bufferedReader);
                            IoUtils.closeQuietly(inputStreamReader);
                            IoUtils.closeQuietly(inputStream);
                        }
                        // The ".h" entry holds little-endian offsets into the joined text where soft hyphens go.
                        DataInputStream dataInputStream = null;
                        try {
                            ZipEntry hyphenEntry = zipFile.getEntry(this.resourcePath + ".h");
                            if (hyphenEntry != null) {
                                // Rebuilds the text that the offsets index into: each block's
                                // string form followed by CRLF.
                                StringBuilder sb = new StringBuilder();
                                Iterator it = loaded.iterator();
                                while (it.hasNext()) {
                                    sb.append((TextBlock) it.next());
                                    sb.append("\r\n");
                                }
                                String text = sb.toString();
                                dataInputStream = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(hyphenEntry)));
                                // Each offset takes two bytes, so the count is half the entry
                                // size. An unknown size of -1 gives 0 offsets under integer
                                // division.
                                long size = hyphenEntry.getSize() / 2;
                                StringBuilder hyphenated = new StringBuilder();
                                int offset = 0;
                                for (int index = 0; index < size; index++) {
                                    // readShort reads big-endian, so swapping the bytes yields the
                                    // little-endian value, and the mask keeps it in 0..65535.
                                    // Example: the bytes 05 00 give 5.
                                    int position = Short.reverseBytes(dataInputStream.readShort()) & 65535;
                                    // Offsets below the last accepted one, or beyond the text, are
                                    // skipped. Each accepted offset copies the text up to it and
                                    // then a soft hyphen (U+00AD). Example: text "abcdef" with
                                    // offsets 2 and 4 gives "ab", a soft hyphen, "cd", a soft
                                    // hyphen, "ef".
                                    if (position >= offset && position <= text.length()) {
                                        hyphenated.append(text.substring(offset, position));
                                        hyphenated.append((char) 173);
                                        offset = position;
                                    }
                                }
                                // Appends whatever text follows the last accepted offset.
                                if (offset < text.length()) {
                                    hyphenated.append(text.substring(offset));
                                }
                                List<TextBlock> hyphenBlocks = new ArrayList();
                                // The CRLF separators split the text back into lines, and blank
                                // lines are dropped just as in the first pass.
                                BufferedReader hyphenatedReader = new BufferedReader(new StringReader(hyphenated.toString()));
                                try {
                                    while (true) {
                                        String readLine = hyphenatedReader.readLine();
                                        if (readLine == null) {
                                            break;
                                        } else if (!TextUtils.isEmpty(readLine.trim())) {
                                            hyphenBlocks.add(new TextBlock(readLine));
                                        }
                                    }
                                } finally {
                                    IoUtils.closeQuietly(hyphenatedReader);
                                }
                                this.filteredBlocks = hyphenBlocks;
                            } else {
                                this.filteredBlocks = loaded;
                            }
                        } finally {
                            IoUtils.closeQuietly(dataInputStream);
                        }
                    } catch (IOException e) {
                        timber.log.Timber.e(e);
                    }
                    // blocks is written last, after filteredBlocks, so a thread that sees a
                    // non-null blocks through the volatile read also sees the filteredBlocks
                    // written before it.
                    this.blocks = loaded;
                }
            }
        }
    }

    /**
     * Replaces the collection ids. Unlike updateCollections, it requires every element to be an
     * object with an id, and it throws partway through, after clearing the set, when one is not.
     */
    public final void setSelectedIds(JsonArray jsonArray) {
        this.selectedIds.clear();
        Iterator it = jsonArray.iterator();
        while (it.hasNext()) {
            this.selectedIds.add(((JsonElement) it.next()).getAsJsonObject().get("id").getAsString());
        }
    }

    /**
     * Does the same as setCollections for a non-null list of contributors.
     */
    public final void setSelectedAttachments(ArrayList arrayList) {
        this.selectedIds.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.selectedIds.add(((Contributor) it.next()).id);
        }
    }
}
