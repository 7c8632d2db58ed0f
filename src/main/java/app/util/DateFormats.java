/*
 * Static helpers that parse text leniently into booleans, ints and floats, look up resource ids by
 * name, and read XML attributes with a fallback. Most parse helpers return a default instead of
 * throwing, reporting the failure to Logger2.report first; parsePrice lets its exception through.
 * dateFormat is one shared SimpleDateFormat for yyyyMMdd text in the US locale.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import logging.Logger2;

import xml.XmlNode;

public final class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Only "1" counts as true, so "true" or "yes" give false.
     */
    public static boolean isTrue(String value) {
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase("1");
    }

    /**
     * Null or empty text gives the fallback. Any other text is true only for "true" in any case,
     * so "yes" gives false rather than the fallback.
     */
    public static boolean parseBooleanOr(String value, boolean fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * The fallback comes first, then the text. "12" gives 12, while "12a" or null reports the
     * error and gives the fallback.
     */
    public static int parseIntOr(int fallback, String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Logger2.report(e);
            return fallback;
        }
    }

    /**
     * Empty text returns the fallback without reporting anything; otherwise the text is parsed in
     * the given radix, so radix 16 with "ff" gives 255.
     */
    public static int parseRadixIntOr(int radix, int fallback, String value) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value, radix);
        } catch (Exception e) {
            Logger2.report(e);
            return fallback;
        }
    }

    /** A price text without its currency: "$4.99" gives 4.99; unparseable text throws. */
    public static float parsePrice(String text) {
        return Float.parseFloat(text.replaceAll("[^\\d.]+", ""));
    }

    /**
     * A comma is accepted as the decimal mark, so "3,5" gives 3.5; empty or unparseable text gives
     * 0.
     */
    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        float result = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                try {
                    result = Float.parseFloat(value.replace(',', '.'));
                } catch (NumberFormatException e) {
                    Logger2.report(e);
                }
            }
            return result;
        } catch (Exception e) {
            Logger2.report(e);
            return 0;
        }
    }

    @Deprecated
    public static int getResourceId(Context context, String type, String name) {
        // Looks up the id by name and type in the app's own package; an unknown name gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Returns the attribute whenever the key is present, even if its value is empty. A null node
     * or attribute map is reported and gives the fallback.
     */
    public static String getStringOr(XmlNode xmlNode, String key, String fallback) {
        try {
            if (xmlNode.attributes.containsKey(key)) {
                return xmlNode.getAttribute(key);
            }
        } catch (NullPointerException e) {
            Logger2.report(e);
        }
        return fallback;
    }
}
