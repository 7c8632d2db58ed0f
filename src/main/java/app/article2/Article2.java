/*
 * Holds one article region of a page layout: its id, rectangle, region guid or key, caption and
 * byline, plus a lazily built URL. Regions come either from XML, where ArticleBuilder wires
 * android.sax listeners (RegionStartListener creates the Article2, RectEndListener fills its rect,
 * ItemEndListener collects it), or from JSON through fromJson. getUrl caches its first non-null
 * result in url. Because equals and hashCode both call getUrl, comparing or hashing an article can
 * trigger a service lookup.
 */
package app.article2;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import app.activity.ConfigCache;
import app.api.ImageUrlRepository;
import app.di.AppComponent3;
import app.gallery.ServiceCursorHelper;

import json.JsonHelper;

import logging.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class Article2
{
    /**
     * Shared state for the SAX callbacks of region elements. For each region, the start listener
     * sets article, the rect and text children fill it, and the end listener moves it into
     * articles.
     */
    public static final class ArticleBuilder
    {
        public ArrayList<Article2> articles = null;

        /**
         * Copied into each new Article2 by RegionStartListener, so it must be set before the
         * document is parsed.
         */
        public Article layout;
        public Article2 article;
        public final TextBlock.ArticleBuilder caption;
        public final TextBlock.ArticleBuilder byline;


        /**
         * Only registers listeners on root and its caption, byline and rect children; parsing
         * happens when the caller feeds a document to root.
         */
        public ArticleBuilder(Element root)
        {
            caption = new TextBlock.ArticleBuilder(root.getChild("caption"));
            byline = new TextBlock.ArticleBuilder(root.getChild("byline"));
            root.setStartElementListener(new RegionStartListener(this));
            root.getChild("rect")
                .setEndTextElementListener(new RectEndListener(this));
            root.setEndElementListener(new ItemEndListener(this));
        }


        /**
         * Builds a region from JSON, accepting capitalized or lower-case keys. Missing fields keep
         * their defaults (id 0, null strings), while rect is always created.
         */
        public static Article2 fromJson(JsonObject json) {
            Article2 article =  new Article2();

            JsonPrimitive id = null;
            // The first of Id and id that holds a primitive wins. A number becomes id and a string
            // becomes regionKey, so a region gets one or the other.
            String[] keys = {"Id", "id"};
            for (String key: keys) {
                JsonElement keyElement = JsonHelper.getElement(key, json);
                JsonPrimitive keyPrimitive = keyElement != null ? keyElement.getAsJsonPrimitive() : null;
                if (keyPrimitive != null) {
                    id = keyPrimitive;
                    break;
                }
            }
            if (id != null) {
                if (id.isNumber()) {
                    article.id = id.getAsLong();
                } else if (id.isString()) {
                    try {
                        article.regionKey = id.getAsString();
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                }
            }
            JsonElement byline = json.get("Byline");
            if (byline != null && !byline.isJsonNull()) {
                article.byline = new TextBlock(byline);
            }
            // A non-empty Title or caption string is preferred. Only when both are missing or
            // empty does the raw Text element become the caption.
            String caption = JsonHelper.getString(json, null,"Title", "caption");
            if (caption == null || TextUtils.isEmpty(caption)) {
                JsonElement text = json.get("Text");
                if (text != null && !text.isJsonNull()) {
                    article.caption = new TextBlock(text);
                }
            } else {
                article.caption = new TextBlock(caption);
            }
            // Missing dimensions stay at -1, so JSON with no size gives a rect with width and
            // height of -1.
            int width = JsonHelper.getInt(json, -1, "Width", "width", "size.width");
            int height = JsonHelper.getInt(json, -1, "Height", "height", "size.height");
            article.rect = new LayoutRect(0, 0, width, height);

            JsonElement url = json.get("Url");
            if (url != null && !url.isJsonNull()) {
                article.url = url.getAsString();
            }
            return article;
        }
    }

    public String url;
    public long id;
    public LayoutRect rect;
    public Article layout;
    public UUID regionGuid;
    public String regionKey;
    public TextBlock caption;
    public TextBlock byline;

    public Article2() {}

    /**
     * Shallow copy: the rect, layout, caption and byline objects are shared with other.
     */
    public Article2(Article2 other)
    {
        this.id = other.id;
        this.rect = other.rect;
        this.url = other.url;
        this.layout = other.layout;
        this.regionGuid = other.regionGuid;
        this.regionKey = other.regionKey;
        this.caption = other.caption;
        this.byline = other.byline;
    }

    /**
     * Returns null when the books database reports no active service or no service is current.
     * Otherwise it blocks the calling thread until the repository emits the thumbnail host.
     */
    public static String getServiceUrl() {
        String url = null;
        Service service = null;
        if (AppComponent3.current().getBooksDb().isServiceActive()) {
            service = ServiceCursorHelper.currentService();
        }
        if (service != null) {
            url = ImageUrlRepository.getThumbnailUrls(service).blockingGet();
        }
        return url;
    }

    /**
     * Example: key a b gives baseUrl?regionKey=a+b. A null or empty key returns null, and the
     * unencoded fallback runs only if UTF-8 is reported unsupported.
     */
    public static String buildRegionUrl(String baseUrl, String regionKey) {
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }
        String url;
        try {
            url = baseUrl + "?regionKey=" + URLEncoder.encode(regionKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logError(e);
            url = baseUrl + "?regionKey=" + regionKey;
        }
        return url;
    }

    /**
     * A null result is not cached, so the next call tries again. Without an issue, the region key
     * is appended to the cached config's title. With an issue, the service host is combined with
     * the region key, or else with regionGuid and the issue id.
     */
    public final String getUrl() {
        if (url == null) {
            Issue issue = layout != null ? layout.issue : null;
            if (issue == null && regionKey != null) {
                ConfigCache config = ConfigCache.getConfigSubject().getValue();
                if (config != null) {
                    url = config.title + regionKey;
                }
            } else if (issue != null) {
                String host = getServiceUrl();
                if (!TextUtils.isEmpty(host)) {
                    String regionKey = this.regionKey;
                    if (regionKey != null) {
                        url = buildRegionUrl(host, regionKey);
                    } else {
                        UUID path = regionGuid;
                        String suffix = issue.getId();
                        StringBuilder sb = new StringBuilder();
                        // Example: host h, guid g and issue id 42 give h?regionguid=g&file=42.
                        url = sb.append(host).append("?regionguid=").append(path).append("&file=").append(suffix).toString();
                    }
                }
            }
        }
        return url;
    }

    /**
     * Compares id, URL, rect, region guid and key, caption, byline and the layouts' sourceId. The
     * getUrl calls here can fill the url cache of both objects.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Article2 article2 = (Article2) o;
        if (id != article2.id) return false;


        if (!Objects.equals(this.getUrl(), article2.getUrl())) {
            return false;
        }
        if (!Objects.equals(rect, article2.rect)) {
            return false;
        }
        if (!Objects.equals(regionGuid, article2.regionGuid)) {
            return false;
        }
        if (!Objects.equals(regionKey, article2.regionKey)) {
            return false;
        }
        if (!Objects.equals(caption, article2.caption)) {
            return false;
        }
        if (!Objects.equals(byline, article2.byline)) {
            return false;
        }
        String sourceId = layout != null? layout.sourceId : null;
        String layoutSourceId = article2.layout != null ? article2.layout.sourceId : null;
        if (!Objects.equals(sourceId, layoutSourceId)) {
            return false;
        }

        return true;
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, so equal articles hash alike.
     * The long id is cut to its low 32 bits.
     */
    @Override
    public final int hashCode() {
        int result = (int) id;
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);
        result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        result = 31 * result + (layout != null ? layout.sourceId.hashCode() : 0);
        return result;
    }
}
