/*
 * Represents a catalog country, identified by its lowercased ISO code, with a display name and a
 * title count. A static set of ISO country codes taken from Locale decides whether the constructor
 * replaces the given name with the device-language display name. Equality and hashing use only the
 * ISO code.
 */
package app.catalog;

import android.database.Cursor;
import android.text.TextUtils;

import app.db.SqlQueryHelper;
import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import logging.Logger2;

public final class Country extends CacheEntry implements Cloneable {

    /**
     * Filled once when the class loads; isCountryCode refills it if it is found empty.
     */
    public static final HashSet<String> countryCodes = new HashSet<>();

    static {
        loadCountryCodes();
    }

    public final String isoCode;
    public String name;
    public int newsCount;

    /**
     * Delegates with a news count of 0, then sets the inherited serviceId.
     */
    public Country(long serviceId, String name, String isoCode) {
        this(0, isoCode, name);
        this.serviceId = serviceId;
    }

    public Country(final int newsCount, final String isoCode, final String name) {
        this.name = name;
        this.isoCode = isoCode.toLowerCase();
        this.newsCount = newsCount;

        // Name precedence: an empty code keeps the given name, "_i" uses the international string
        // resource, and a known ISO country uses Locale's display country in the device language
        // (for example, de on an English device becomes Germany). Any other code keeps the given
        // name.
        if (TextUtils.isEmpty(this.isoCode)) {
            return;
        }

        if ("_i".equalsIgnoreCase(this.isoCode)) {
            this.name = AppComponent3.current().appContext.getResources().getString(R.string.international);
            return;
        }

        if (!isCountryCode(isoCode)) {
            return;
        }

        try {
            this.name = new Locale(Locale.getDefault().getLanguage(), this.isoCode).getDisplayCountry();
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    public static Country findByIsoCode(final String isoCode) {
        // Matches iso_code exactly across every service, so several rows may come back.
        final Cursor cursor = SqlQueryHelper.queryWithTiming(AppComponent3.current().databaseHelper.getDatabase(), "countries", null, "iso_code=?", new String[]{isoCode}, null);

        final List<Country> countries = new ArrayList<>();
        if (cursor != null) {
            try {
                final int serviceIdCol = cursor.getColumnIndex("service_id");
                final int isoCodeCol = cursor.getColumnIndex("iso_code");
                final int nameCol = cursor.getColumnIndex("name");
                final int newsCountCol = cursor.getColumnIndex("news_count");
                while (cursor.moveToNext()) {
                    // serviceId becomes -1 when the table has no service_id column.
                    final Country country = new Country(serviceIdCol >= 0 ? cursor.getLong(serviceIdCol) : -1, cursor.getString(nameCol), cursor.getString(isoCodeCol));
                    if (newsCountCol > 0) {
                        country.newsCount = cursor.getInt(newsCountCol);
                    }

                    countries.add(country);
                }
            } finally {
                cursor.close();
            }

            // SECONDARY strength ignores case but not accents. Because the constructor has already
            // localized the names, the alphabetically first match is returned, or null when no row
            // matches.
            final Collator c = Collator.getInstance();
            c.setStrength(Collator.SECONDARY);
            Collections.sort(countries, new CollatorComparator(c, 0));
        }

        return countries.isEmpty() ? null : countries.get(0);
    }

    public static boolean isCountryCode(String code) {
        if (countryCodes.isEmpty()) {
            loadCountryCodes();
        }

        // The code is lowercased before lookup, so "DE" and "de" both match.
        return !TextUtils.isEmpty(code) && countryCodes.contains(code.toLowerCase());
    }

    public static void loadCountryCodes() {
        for (String code : Locale.getISOCountries()) {
            if (!TextUtils.isEmpty(code)) {
                countryCodes.add(code.toLowerCase());
            }
        }
    }

    @Override
    public Object clone() {
        try {
            // Returns a shallow copy, or null after logging if cloning fails.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.log(e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact Country class, so an instance of a subclass never equals a Country.
        if (o == null || o.getClass() != Country.class) {
            return false;
        }

        final Country other = (Country) o;
        return this.isoCode.equals(other.isoCode);
    }

    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
