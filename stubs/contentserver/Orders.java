// Part of the content server stand-in (see ContentServer): the issues ordered on this server. An
// issue of a free title is granted at once and goes into the account's list of issues, which
// get-messages hands out; an issue of a paid title is refused, as the made-up account has no
// subscription (result 10, the account's subscription is not valid), and nothing is sold here.
package contentserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Orders {

    /** One issue granted to the account. */
    public static final class Ordered {
        public final long id;
        public final CatalogData.Title title;
        public final Date date;
        public final Date sent;

        Ordered(long id, CatalogData.Title title, Date date, Date sent) {
            this.id = id;
            this.title = title;
            this.date = date;
            this.sent = sent;
        }

        /** The issue id the app reads: cid, yyyyMMdd, then the issue's fixed version digits. */
        public String issueId() {
            return title.cid + format("yyyyMMdd").format(date) + "00000000001001";
        }
    }

    private final CatalogData catalog;
    private final List<Ordered> ordered = new ArrayList<>();

    Orders(CatalogData catalog) {
        this.catalog = catalog;
    }

    public synchronized List<Ordered> getOrdered() {
        return new ArrayList<>(ordered);
    }

    /** get-issues: the order of the issue of the CID on the issueDate (yyyy-MM-dd). */
    synchronized String order(String cid, String issueDate) {
        CatalogData.Title title = cid != null ? catalog.titles.get(cid.toLowerCase(Locale.US)) : null;
        Date date;
        try {
            date = format("yyyy-MM-dd").parse(issueDate);
        } catch (ParseException | NullPointerException e) {
            date = null;
        }
        if (title == null || date == null) {
            return "<error-code>100</error-code><error-message>No such issue</error-message>";
        }
        String attrs = " cid='" + CatalogData.escape(title.cid) + "' date='" + issueDate + "'";
        if (!title.free) {
            return "<issue result='10'" + attrs + "/>";
        }
        Ordered found = null;
        for (Ordered o : ordered) {
            if (o.title == title && o.date.equals(date)) {
                found = o;
            }
        }
        if (found == null) {
            ordered.add(new Ordered(ordered.size() + 1, title, date, new Date()));
        }
        return "<issue result='0'" + attrs + "/>";
    }

    /** get-messages: every issue granted to the account, as the library's messages. */
    synchronized String messages() {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sent = format("dd/MM/yyyy HH:mm:ss");
        for (Ordered o : ordered) {
            sb.append("<message id='").append(o.id).append("' type='newspaper' sent-time='").append(sent.format(o.sent)).append("'>")
                    .append("<issue-id>").append(o.issueId()).append("</issue-id>")
                    .append("<title>").append(CatalogData.escape(o.title.title)).append("</title>")
                    .append("<pages>12</pages>")
                    .append("</message>");
        }
        return sb.toString();
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
