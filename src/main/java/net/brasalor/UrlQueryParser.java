/*
 * Splits the query part of a URL into a key-to-value map, with no percent-decoding.
 */
package net.brasalor;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class UrlQueryParser {
    public static HashMap parseQuery(String urlQuery) {
        HashMap result = new HashMap();
        if (TextUtils.isEmpty(urlQuery)) {
            return result;
        }
        // Without a '?', indexOf gives -1, so the whole string is parsed.
        int queryBegin = urlQuery.indexOf("?");
        String queryData = urlQuery.substring(queryBegin + 1);

        String[] queryItems = queryData.split("&");
        for (String item : queryItems) {
            // Splits at the first '=': "x?a=b=c&d&e=" gives {a=b=c, e=}, with d skipped; a
            // repeated key keeps its last value.
            int separator = item.indexOf("=");
            if (separator == -1) {
                //wrong entry, ignore
                continue;
            }
            if (separator == (item.length() - 1)) {
                result.put(item.substring(0, separator), "");
                continue;
            }
            result.put(item.substring(0, separator), item.substring(separator + 1));
        }
        return result;
    }
}
