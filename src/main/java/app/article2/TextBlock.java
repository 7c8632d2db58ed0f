/*
 * A block of article text with a type code, inline markups and the page rectangles it covers.
 * Blocks come either from JSON, as a bare string or as an object with text, role and markups, or
 * from XML through ArticleBuilder, whose listeners fill the text and rects of the block the start
 * listener creates. The type codes set here are 0 by default, 1 for annotations or quotes, 2 for
 * titles and 3 for HTML content.
 */
package app.article2;

import android.sax.Element;
import android.text.TextUtils;

import json.JsonHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class TextBlock {
    public int type = 0;

    public enum MarkupType {
        UNDEFINED(0),
        BOLD(1),
        ITALIC(2),
        LINK(3),
        QUOTE(4),
        UPPERCASE(5),
        LOWERCASE(6),
        HTML(7);

        MarkupType(int value) {
            this.value = value;
        }

        /**
         * Unlike the String valueOf, an unknown number maps to UNDEFINED instead of throwing, so 9
         * gives UNDEFINED.
         */
        public static MarkupType valueOf(final int value) {
            for (MarkupType markupType : MarkupType.values()) {
                if (markupType.value == value) {
                    return markupType;
                }
            }
            return UNDEFINED;
        }

        public final int value;
    }

    public static final class Markup {
        public Markup(final JsonElement markupJson) {
            start = JsonHelper.getInt(markupJson, "start", 0);
            end = JsonHelper.getInt(markupJson, "end", 0);
            format = MarkupType.valueOf(JsonHelper.getInt(markupJson, "formatting", 0));
            // Without an attributes object, href and html are null; with one, missing keys read as
            // empty strings.
            final JsonObject attributes = JsonHelper.getJsonObject("attributes", markupJson);
            if (attributes != null) {
                href = JsonHelper.getString(attributes, "href", "");
                html = JsonHelper.getString(attributes, "html", "");
                JsonHelper.getInt(attributes, "width", 0);
                JsonHelper.getInt(attributes, "height", 0);
            } else {
                href = null;
                html = null;
            }
        }

        public final int start;
        public final int end;
        public final MarkupType format;

        public final String href;
        public final String html;
    }

    /**
     * This list holds LayoutRects, while markers holds the parsed Markup entries.
     */
    public final ArrayList<LayoutRect> markups = new ArrayList<>();
    /** The same list as markups: the block's rects on the page, as the render view reads them. */
    public final ArrayList<LayoutRect> rects = markups;

    /** The block's first rect on the page, or null when it has none. */
    public final LayoutRect getRect() {
        return markups.isEmpty() ? null : markups.get(0);
    }

    public static final class ArticleBuilder {
        public TextBlock article;

        /**
         * Registers listeners on the element and on its text and rect children, and parsing fills
         * article through them.
         */
        public ArticleBuilder(final Element mTextElement) {
            mTextElement.setStartElementListener(new ElementStartListener(0, this));
            mTextElement.getChild("text").setEndTextElementListener(new TitleTextListener(this));
            mTextElement.getChild("rect").setEndTextElementListener(new RectListener(this));
        }

        public final TextBlock getArticle() {
            // A block with neither text nor rects yields null.
            return (article != null && !article.isEmpty()) ? article : null;
        }
    }

    public final ArrayList<Markup> markers = new ArrayList<>();
    public String text;

    public TextBlock(final String text) {
        this.text = text;
    }

    public TextBlock(final JsonElement json) {
        // A primitive becomes the whole text, with type 0 and no markups.
        if (json.isJsonPrimitive()) {
            text = json.getAsString();
        } else if (json.isJsonObject()) {
            final JsonObject jsonTextObj = json.getAsJsonObject();

            text = JsonHelper.getFirstString(jsonTextObj, "", "Text", "text");
            final String type = JsonHelper.getFirstString(jsonTextObj, null, "Role", "type");
            // Markups are read only when a role or type is present, so an object without one keeps
            // only its text.
            if (type != null) {

                switch (type) {
                    case "annotation":
                        this.type = 1;
                        break;
                    case "title":
                    case "paratitle":
                        this.type = 2;
                        break;
                    default:
                        break;
                }

                // These locals shadow the markups and markers fields, and the parsed entries go to
                // this.markers.
                JsonArray markups = null;
                final String[] markers = {"markups", "Markups"};
                // "markups" is tried before "Markups", and the first array found is used.
                for (final String marker : markers) {
                    JsonArray markupsArray = JsonHelper.getJsonArray(marker, jsonTextObj);
                    if (markupsArray != null) {
                        markups = markupsArray;
                        break;
                    }
                }

                if (markups != null) {
                    for (final JsonElement jsonMarkup : markups) {
                        if (jsonMarkup.isJsonObject()) {
                            Markup markup = new Markup(jsonMarkup);

                            // Inline formatting over an empty range is ignored
                            if ((markup.format == MarkupType.BOLD || markup.format == MarkupType.ITALIC ||
                                    markup.format == MarkupType.LINK || markup.format == MarkupType.UPPERCASE ||
                                    markup.format == MarkupType.LOWERCASE) && markup.end <= markup.start) {
                                continue;
                            }

                            this.markers.add(markup);

                            // The type follows the markups: a quote sets 1 and HTML sets 3,
                            // overriding the role, and the last such markup wins.
                            if (markup.format == MarkupType.QUOTE) {
                                this.type = 1;
                            } else if (markup.format == MarkupType.HTML) {
                                this.type = 3;
                            }
                        }
                    }
                }
            }
        }
    }

    public TextBlock() {
    }

    /**
     * Returns the html of the first HTML markup, or null when there is none.
     */
    public final String getHtml() {
        String markup = null;
        for (Markup it : markers) {
            if (it.format == TextBlock.MarkupType.HTML) {
                markup = it.html;
                break;
            }
        }
        return markup;
    }

    public final boolean isEmpty() {
        // Markers are not counted, so a block with markup entries but no text and no rects is
        // empty.
        return TextUtils.isEmpty(text) && markups.size() == 0;
    }

    @Override
    public final String toString() {
        return text;
    }
}
