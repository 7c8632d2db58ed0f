/*
 * A plain holder for a collection's id, key, title, date, time, slug, count, ordered page numbers
 * and issue dates, with no logic of its own.
 */
package app.activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class CollectionData {
    public String id;
    public String key;
    public String title;
    public String date;
    public String time;
    public String slug;
    public int count;
    public LinkedHashSet<Integer> pageNumbers;
    public ArrayList<IssueDate> items;
}
