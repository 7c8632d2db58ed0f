/*
 * Models one page of an issue layout and answers navigation and spread questions from pageIndex,
 * the layout's page list and its reading direction. The left/right, first/last and
 * neighbouring-page answers all swap their meaning when the layout reads right to left. It also
 * finds which article rectangle is in view for a zoomed viewport, reads a page size from the pages
 * table, and builds a page for a library item.
 */
package app.article2;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import library.MyLibraryItem;

import pagestore.PagesTable;

import java.util.ArrayList;
import java.util.List;

public class IssuePage {
    /**
     * Numbers that idsToString joins into a comma list.
     */
    public int[] sizes;
    public List<Link> articles;
    public IssueLayout layout;
    public List<AnalyticsEvent> links;
    public ArrayList<Expunge> expunges;
    public List<Article> blocks;

    // Number of this page within the layout.
    public int pageIndex;

    // Issue that contains this page.
    public MyLibraryItem issueRef;
    public String name;
    public String section;
    public LayoutRect size;

    public IssuePage() {}

    public IssuePage(int i) {
        pageIndex = 1;
    }

    /**
     * Reads layout.getPages(false) at index pageIndex for left-to-right layouts and at pageIndex -
     * 2 for right-to-left ones. For example, page 3 of a right-to-left layout reads list entry 1.
     * Returns null outside the list, and layout must be set.
     */
    public final IssuePage getPreviousPage() {
        int index = pageIndex;
        if (layout.isRightToLeftReading()) {
            index = pageIndex - 2;
        }
        if (index >= 0 && index < layout.getPages(false).size()) {
            return layout.getPages(false).get(index);
        }
        return null;
    }

    /**
     * Mirror of getPreviousPage: pageIndex - 2 for left-to-right, pageIndex for right-to-left, and
     * null outside the list.
     */
    public final IssuePage getNextPage() {
        int index = pageIndex;
        if (!layout.isRightToLeftReading()) {
            index = pageIndex - 2;
        }
        if (index >= 0 && index < layout.getPages(false).size()) {
            return layout.getPages(false).get(index);
        }
        return null;
    }

    /**
     * Example: sizes 4, 9, 12 give 4,9,12, and an empty array gives an empty string.
     */
    public final String idsToString()
    {
        StringBuilder ids = new StringBuilder();

        boolean isFirstItem = true;
        for (int id: sizes) {
            if (isFirstItem) {
                isFirstItem = false;
            } else {
                ids.append(',');
            }
            ids.append(id);
        }
        return ids.toString();
    }

    /**
     * Compares pageIndex with the page count for right-to-left layouts and with 1 otherwise;
     * isFirstPage uses the reverse pairing.
     */
    public boolean isLastPage(){
        if(layout.isRightToLeftReading()){
            return pageIndex == layout.getPages(false).size();
        }else{
            return pageIndex == 1;
        }
    }

    public boolean isFirstPage(){
        if(layout.isRightToLeftReading()){
            return pageIndex == 1;
        }else{
            return pageIndex == layout.getPages(false).size();
        }
    }

    /**
     * In right-to-left layouts only page 1 matches. Left-to-right, an even page count matches only
     * the final index, while an odd count also accepts the one before it; with 7 pages, both 6 and
     * 7 match.
     */
    public final boolean isLastSpread() {
        if (layout.getPages(false).size() % 2 == 0) {
            if(layout.isRightToLeftReading()){
                return pageIndex == 1;
            }else{
                return pageIndex == layout.getPages(false).size();
            }
        } else {
            if(layout.isRightToLeftReading()){
                return pageIndex == 1;
            }else{
                return pageIndex == layout.getPages(false).size() || pageIndex + 1 == layout.getPages(false).size();
            }
        }
    }

    // The render view's names: the leftmost and rightmost pages of the issue as laid out, the spread's right side.
    public final boolean isFirst() { return isLastPage(); }
    public final boolean isLast() { return isFirstPage(); }
    public final boolean isRightPage() { return !isLeftPage(); }
    /**
     * Delegates to findVisibleSection with the same arguments.
     */
    public final LayoutRect findNextArticleRect(View container, ArrayList<LayoutRect> rects, float zoom, float minX, float minY) {
        return findVisibleSection(container, rects, zoom, minX, minY);
    }

    // Determine the side of the double page spread page stands for.
    public final boolean isLeftPage() {
        // Left-to-right, odd indexes such as 1, 3 and 5 are left pages; right-to-left, even
        // indexes such as 2 and 4 are.
        if (!layout.isRightToLeftReading()) {
            return pageIndex == 1 || pageIndex % 2 != 0;
        } else {
            return pageIndex != 1 && pageIndex % 2 == 0;
        }
    }

    @Override
    public final int hashCode() {
        // Combines layout, issue, index, name, section and size; viewed and the list fields are
        // left out.
        int result = 17;
        result = 31 * result + (layout != null ? layout.hashCode() : 0);
        result = 31 * result + (issueRef != null ? issueRef.hashCode() : 0);
        result = 31 * result + pageIndex;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (section != null ? section.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }

    /** The page of the item the reader is on: its layout's current page, or a first page of it. */
    public static IssuePage fromItem(MyLibraryItem item) {
        // If the item has no layout or getPage returns null, a fresh page is used that points back
        // only to item.
        IssueLayout layout = item.articleRegions;
        IssuePage page = layout != null ? layout.getPage(item.currentPage) : null;
        if (page == null) {
            page = new IssuePage(1);
            page.issueRef = item;
        }
        return page;
    }

    /** Set once the reader has shown this page. */
    public boolean viewed;

    public final void markViewed() {
        viewed = true;
    }

    /**
     * Needs both layout and its issue to be set.
     */
    public void openInIssue(){
        layout.getIssue().setCurrentPage(pageIndex, true);
    }


    @Override
    public final String toString() {
        StringBuilder url = new StringBuilder();
        url.append("Page ").append(pageIndex).append(" ");

        // Example: page 3 named 3 in section News gives Page 3  Section=News. The name appears
        // only when it differs from the index.
        url.append(!TextUtils.isEmpty(name) && !String.valueOf(pageIndex).equals(name) ? (Object) name : "");
        url.append(!TextUtils.isEmpty(section) ? " Section=" + section : "");

        url.append(layout != null && layout.getIssue() != null ? "From Issue Layout: " + layout.getIssue().getIssueId() : "");
        url.append(issueRef != null ? " From Issue: " + issueRef.getIssueId() : "");

        return url.toString();
    }

    /**
     * Reads width and height from the first row the pages table returns for item and passes them
     * to LayoutRect.parseRect as the text 0 0 w h. Returns null when there is no cursor or no row,
     * and closes any cursor it got.
     */
    public static LayoutRect readSize(MyLibraryItem item)
    {
        Cursor c = PagesTable.queryForItem(item);
        if (c == null) {
            return null;
        }

        try {
            int widthIndex = c.getColumnIndex("width");
            int heightIndex = c.getColumnIndex("height");
            if (!c.moveToNext()) {
                return null;
            }

            StringBuilder rect = new StringBuilder("0 0 ");
            rect.append(c.getInt(widthIndex)).append(' ');
            rect.append(c.getInt(heightIndex));
            return LayoutRect.parseRect(rect.toString());
        } finally {
            c.close();
        }
    }

    /**
     * Returns the section overlapping the viewport, whose top-left is minXZoomed, minYZoomed in
     * page units and whose size is the container's size divided by zoom. Among overlapping
     * sections it keeps the one whose leading edge (left, or right for right-to-left) is closest
     * to the matching viewport edge. Returns null when none overlap or the list is empty.
     */
    public final LayoutRect findVisibleSection(View container, ArrayList<LayoutRect> sections, float zoom,
            float minXZoomed, float minYZoomed)
    {
        float newLeft;
        float leftVisibleEdge;
        LayoutRect section = null;

        for (LayoutRect rect : sections) {
            if (rect.top + rect.height < minYZoomed) {
                continue;
            }

            // Example: a 1000-pixel-high container at zoom 2 shows 500 page units, so minY 100
            // gives a bottom of 600.
            float maxYZoomed = minYZoomed + container.getHeight() / zoom;
            if (rect.top > maxYZoomed) {
                continue;
            }

            float maxXZoomed = minXZoomed + container.getWidth() / zoom;
            // A section starting exactly at the right edge counts as outside, but one ending
            // exactly at the left edge still counts.
            if (rect.left >= maxXZoomed || rect.left + rect.width < minXZoomed) {
                continue;
            }

            // The section is at least partially visible; keep the one closest to the
            // visible area edge.
            if (section != null) {
                float oldLeft;
                if (layout.isRightToLeftReading()) {
                    // In right-to-left reading mode the right edges are compared.
                    leftVisibleEdge = maxXZoomed;
                    newLeft = rect.left + rect.width;
                    oldLeft = section.left + section.width;
                } else {
                    leftVisibleEdge = minXZoomed;
                    newLeft = rect.left;
                    oldLeft = section.left;
                }

                newLeft = Math.abs(newLeft - leftVisibleEdge);
                oldLeft = Math.abs(oldLeft - leftVisibleEdge);
                // The strict comparison keeps the earlier section when distances are equal.
                if (newLeft < oldLeft) {
                    section = rect;
                }
            } else {
                section = rect;
            }
        }

        return section;
    }
}
