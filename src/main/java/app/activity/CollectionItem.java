/*
 * Pairs a collection's title, slug, page numbers and issue dates with its service, and keeps a set
 * of contributors together with a matching set of their ids. Two items are equal when their keys
 * match and both hold the same set of page numbers.
 */
package app.activity;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

final public class CollectionItem {
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT =
            new SimpleDateFormat("d MMM yyyy", Locale.US);
    public String key, title, slug;
    public ArrayList tags;
    public Set<Contributor> contributors;
    public Service service;
    public Date date;
    public HashSet<Integer> pageNumbers;
    public HashSet<String> contributorIds;

    /**
     * Keeps the data's own page-number set and items list rather than copies, so later changes to
     * those collections show through here; key and date are left unset.
     */
    public CollectionItem(CollectionData data, Service service) {
        title = data.title;
        slug = data.slug;
        pageNumbers = data.pageNumbers;
        tags = data.items;
        this.service = service;
    }

    public CollectionItem() {
    }

    /**
     * Equal sizes plus containment means both sets hold exactly the same numbers, so {1,2} matches
     * {2,1} but not {1,2,3}. This item's pageNumbers must be non-null.
     */
    public final boolean matchesPageNumbers(Set<Integer> otherPages) {
        return this.pageNumbers.size() == otherPages.size() && otherPages.containsAll(
                this.pageNumbers);
    }

    /**
     * Rebuilds contributorIds from the given set on every call, which keeps the two fields in
     * step; contributors that share an id leave a single id entry.
     */
    public final void setContributors(Set<Contributor> contributors) {
        this.contributors = contributors;
        contributorIds = new HashSet<>(this.contributors.size());
        for (Contributor i : this.contributors) {
            contributorIds.add(i.id);
        }
    }

    /**
     * An item whose page numbers are null is never equal to another item, even one with the same
     * key.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof CollectionItem)) {
            final CollectionItem other = (CollectionItem) obj;
            return other.key.equals(key) && this.pageNumbers != null && other.pageNumbers != null && matchesPageNumbers(
                    other.pageNumbers);
        }
        return false;
    }
}
