/*
 * Reads a contributor's id and creation date string from JSON, joins contributor names for display
 * and parses the creation date lazily on first request.
 */
package app.activity;

import json.JsonHelper;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import logging.Logger2;

final public class Contributor {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final String id;
    public String name;
    public final String createdDate;
    public Date createdAt;

    public Contributor(JsonObject obj) {
        this.id = JsonHelper.getString(obj, "id", "");
        createdDate = JsonHelper.getString(obj, "createdDate", "");
    }

    /**
     * Skips contributors whose id is "channel" and joins the rest with ", ", then removes the
     * trailing comma. Names A and B give "A, B", and an empty collection gives "". A contributor
     * whose name was never set appears as "null".
     */
    public static String joinNames(Collection<Contributor> list) {
        String result = "";
        for (Contributor c : list) {
            if (!c.id.equals("channel")) {
                result = result + c.name + ", ";
            }
        }
        result = result.trim();
        return result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * Parses once and caches the result. An empty or unparsable date is logged and replaced by the
     * current time, which is also cached, so later calls return that same moment.
     */
    public Date getCreatedAt() {
        if (createdAt == null) {
            try {
                createdAt = DATE_FORMAT.parse(createdDate);
            } catch (Exception e) {
                Logger2.log(e);
                createdAt = new Date();
            }
        }
        return createdAt;
    }
}
