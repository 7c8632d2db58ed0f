/*
 * Orders countries by newsCount from highest to lowest: compare returns -1 when the first has
 * more, 1 when it has fewer, and 0 when the counts are equal.
 */
package app.catalog.view;

import app.catalog.Country;

import java.util.Comparator;

public final class DescendingComparator implements Comparator<Country> {

    @Override
    public final int compare(Country country, Country country2) {
        Country country3 = country;
        Country country4 = country2;
        if (country3.newsCount <= country4.newsCount) {
            return country3.newsCount < country4.newsCount ? 1 : 0;
        }
        return -1;
    }
}
