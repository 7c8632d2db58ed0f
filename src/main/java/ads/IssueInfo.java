/*
 * Holds one issue advertisement's fields and links ads to library items. attachIssue scans the ad
 * list and sets the item's advertisement to an ad when the ad's cid equals the item's cid and the
 * ad is either open to all or its cid plus date is the start of the item's issue id. ImageScale
 * turns a scale string into an enum value.
 */
package ads;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import library.MyLibraryItem;

public final class IssueInfo {
    public String cid;
    public Date date;
    public String edition;
    public String folder;
    public String pdfUrl;
    public String thumbnailUrl;
    public String title;
    public String linkUrl;
    public boolean openToAll;
    /** Addresses of the ad's bags (the issue's, the advice and unread ones, and the newsstand's); the library item downloads each that is set. */
    public String bagUrl;
    public String adviceBagUrl;
    public String unreadBagUrl;
    public String newsstandBagUrl;
    public String newsstandAdviceBagUrl;
    public String newsstandUnreadBagUrl;

    public static void attachIssue(ArrayList issues, MyLibraryItem myLibraryItem) {
        Iterator it = issues.iterator();
        while (it.hasNext()) {
            IssueInfo issueAd = (IssueInfo) it.next();
            // A later match overwrites an earlier one, so the last matching ad in the list wins.
            // The date is formatted as yyyyMMdd in the US locale and joined to the cid, so the
            // issue id must start with the cid directly followed by those eight digits.
            if (issueAd.cid.equals(myLibraryItem.getCid()) && (issueAd.openToAll || myLibraryItem.getIssueId().startsWith(issueAd.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueAd.date)))) {
                myLibraryItem.advertisement = issueAd;
            }
        }
    }

    public enum ImageScale {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Matching ignores case, so "FullSize" and "HEIGHT" both match; null or any other text
         * gives NONE.
         */
        public static ImageScale parse(String value) {
            if (value == null) {
                return NONE;
            }
            value = value.toLowerCase(Locale.ROOT);
            switch (value) {
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                case "width":
                    return WIDTH;
                default:
                    return NONE;
            }
        }
    }
}
