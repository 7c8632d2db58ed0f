// Stand-in for the app's content server: the catalog it serves, made up here (a few newspapers
// and magazines of three countries, one supplement), and the issue dates that follow from each
// title's schedule counted back from today.
package contentserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CatalogData {

    /** One title of the catalog. */
    public static final class Title {
        public final String cid;
        public final String title;
        public final String type;
        public final String schedule;
        public final String countryIso;
        public final String countryName;
        public final String language;
        public final String languageIso;
        public final String category;
        public final boolean free;
        public final int rate;
        public final String parentCid;
        /** Whether the title's language can be read aloud (the catalog's is-language-supported). */
        public boolean languageSupported = true;

        Title(String cid, String title, String type, String schedule, String countryIso, String countryName,
              String language, String languageIso, String category, boolean free, int rate, String parentCid) {
            this.cid = cid;
            this.title = title;
            this.type = type;
            this.schedule = schedule;
            this.countryIso = countryIso;
            this.countryName = countryName;
            this.language = language;
            this.languageIso = languageIso;
            this.category = category;
            this.free = free;
            this.rate = rate;
            this.parentCid = parentCid;
        }
    }

    public final String serviceName = "Content";
    /** The made-up price of one issue of a paid title. */
    public static final String ISSUE_PRICE = "1.99";
    /** The store product (Play) that sells one issue at ISSUE_PRICE, as the Play Store stand-in lists it. */
    public static final String ISSUE_SKU = "single_issue_199";
    public final Map<String, Title> titles = new LinkedHashMap<>();
    public final String[] categories = {"News", "Business", "Sports", "Lifestyle"};
    /** The featured titles, in the order the catalog features them. */
    public final String[] featured = {"m001", "d002"};
    private final TimeZone zone = TimeZone.getTimeZone("UTC");

    CatalogData() {
        add(new Title("d001", "Morning Courier", "Newspaper", "Daily", "us", "United States", "English", "en", "News", false, 5, ""));
        add(new Title("d002", "City Ledger", "Newspaper", "Daily", "us", "United States", "English", "en", "Business", true, 4, ""));
        add(new Title("d003", "Le Quotidien du Port", "Newspaper", "Daily", "fr", "France", "Français", "fr", "News", false, 3, ""));
        add(new Title("d004", "Abendblatt am Fluss", "Newspaper", "Daily", "de", "Germany", "Deutsch", "de", "News", false, 4, ""));
        add(new Title("d005", "Morning Courier Sports", "Newspaper", "Daily", "us", "United States", "English", "en", "Sports", false, 2, "d001"));
        add(new Title("m001", "Weekend Review", "Magazine", "Weekly", "us", "United States", "English", "en", "Lifestyle", false, 5, ""));
        add(new Title("m002", "Markets Monthly", "Magazine", "Monthly", "us", "United States", "English", "en", "Business", true, 3, ""));
        add(new Title("m003", "Jardins et Maisons", "Magazine", "Monthly", "fr", "France", "Français", "fr", "Lifestyle", false, 4, ""));
        // The made-up account's library starts with the latest issue of each free title.
        for (Title t : titles.values()) {
            if (t.free) {
                library.put(issueId(t, issueDates(t, 1).get(0)), t.cid);
            }
        }
    }

    private void add(Title title) {
        titles.put(title.cid, title);
    }

    static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** The issue dates of the title, newest first: one a day, a week (Sundays) or a month (the 1st). */
    public List<Date> issueDates(Title title, int count) {
        Calendar calendar = Calendar.getInstance(zone, Locale.US);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if ("Weekly".equals(title.schedule)) {
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else if ("Monthly".equals(title.schedule)) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        List<Date> dates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dates.add(calendar.getTime());
            if ("Weekly".equals(title.schedule)) {
                calendar.add(Calendar.DAY_OF_MONTH, -7);
            } else if ("Monthly".equals(title.schedule)) {
                calendar.add(Calendar.MONTH, -1);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        return dates;
    }

    private SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    /** The catalog: featured titles, categories, each title with its country and category, groups. */
    public String titlesXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<FeaturedTitles>").append(String.join(",", featured)).append("</FeaturedTitles>");
        sb.append("<categories>");
        for (int i = 0; i < categories.length; i++) {
            sb.append(categoryXml(categories[i], i + 1));
        }
        sb.append("</categories>");
        for (Title t : titles.values()) {
            sb.append("<newspaper cid='").append(escape(t.cid))
                    .append("' title='").append(escape(t.title))
                    .append("' type='").append(t.type)
                    .append("' schedule='").append(t.schedule)
                    .append("' countryISOCode='").append(t.countryIso)
                    .append("' language='").append(escape(t.language))
                    .append("' languageISOCode='").append(t.languageIso)
                    // The app's catalog reads a title's flags as true only when they are "1".
                    // Whether the title's language can be read aloud.
                    .append("' is-language-supported='").append(flag(t.languageSupported))
                    .append("' reading-allowed='1' printing-allowed='1'")
                    .append(" export-allowed='0' enable-smart='1' is-right-to-left='0' subscribed='0'")
                    .append(" is-favorite='0' is-free='").append(flag(t.free))
                    .append("' rate='").append(t.rate)
                    .append("' image-background-color='ffffff' media='print' preview-width='300' preview-height='420'")
                    .append(" parent-cid='").append(escape(t.parentCid))
                    .append("' parent-name='").append(t.parentCid.isEmpty() ? "" : escape(titles.get(t.parentCid).title))
                    .append("' supplement-name='").append(t.parentCid.isEmpty() ? "" : escape(t.category))
                    .append("' slug='").append(escape(t.title.toLowerCase(Locale.US).replace(' ', '-')))
                    .append("' alternative-names='' regional-parent-cid='' regional-parent-name=''>");
            sb.append("<countries><country ISOCode='").append(t.countryIso).append("' name='")
                    .append(escape(t.countryName)).append("'/></countries>");
            sb.append("<categories>").append(categoryXml(t.category, indexOf(t.category) + 1)).append("</categories>");
            if (!t.parentCid.isEmpty()) {
                sb.append("<parents><parent cid='").append(escape(t.parentCid)).append("'/></parents>");
            }
            sb.append("</newspaper>");
        }
        sb.append("<groups min-items='2'><group name='Daily papers'>");
        for (Title t : titles.values()) {
            if ("Daily".equals(t.schedule) && t.parentCid.isEmpty()) {
                sb.append("<title cid='").append(escape(t.cid)).append("'/>");
            }
        }
        sb.append("</group></groups>");
        return sb.toString();
    }

    /** A catalog flag as the app's catalog reads it ("1" true, "0" false). */
    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private int indexOf(String category) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].equals(category)) return i;
        }
        return -1;
    }

    private String categoryXml(String name, int order) {
        return "<category id='" + order + "' name='" + escape(name) + "' display-name='" + escape(name)
                + "' slug='" + escape(name.toLowerCase(Locale.US)) + "' order='" + order + "'/>";
    }

    /** The latest issue of each asked title (all titles when none is asked); unknown cids are left out. */
    public String latestIssuesXml(List<String> cids) {
        SimpleDateFormat day = format("yyyy-MM-dd");
        SimpleDateFormat seconds = format("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder("<cids>");
        for (Title t : titles.values()) {
            if (!cids.isEmpty() && !contains(cids, t.cid)) {
                continue;
            }
            Date latest = issueDates(t, 1).get(0);
            sb.append("<cid cid='").append(escape(t.cid))
                    .append("' date='").append(day.format(latest))
                    .append("' activated='").append(seconds.format(new Date(latest.getTime() + 5 * 3600_000L)))
                    .append("' layout-version='1' issue-version='1' expunge-version='0' sound-disabled='0'")
                    .append(" width='1000' height='1400'/>");
        }
        return sb.append("</cids>").toString();
    }

    /** The last issues of one title, one date element each. */
    public String issueDatesXml(String cid) {
        Title t = cid != null ? titles.get(cid.toLowerCase(Locale.US)) : null;
        if (t == null) {
            return "<error-code>0</error-code>";
        }
        SimpleDateFormat day = format("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        for (Date date : issueDates(t, 14)) {
            sb.append("<date cid='").append(escape(t.cid)).append("' issue-version='1' expunge-version='0'>")
                    .append(day.format(date)).append("</date>");
        }
        return sb.toString();
    }

    /**
     * The last issues of several titles in one list, newest first (the home's publications,
     * IssueDatesCallable: get-multiple-issue-dates): each title's issues as get-issue-dates gives
     * them, none after the end date when one is given, less the first [skip] (those of the end date
     * the app already has), at most [pageSize] when it is above 0.
     */
    public String multipleIssueDatesXml(String cids, String endDate, int pageSize, int skip) {
        SimpleDateFormat day = format("yyyy-MM-dd");
        List<Object[]> all = new ArrayList<>();
        for (String cid : cids == null ? new String[0] : cids.split(",")) {
            Title t = titles.get(cid.trim().toLowerCase(Locale.US));
            if (t == null) continue;
            for (Date date : issueDates(t, 14)) {
                if (endDate == null || day.format(date).compareTo(endDate) <= 0) all.add(new Object[]{t, date});
            }
        }
        all.sort((a, b) -> ((Date) b[1]).compareTo((Date) a[1]));
        StringBuilder sb = new StringBuilder();
        int end = pageSize > 0 ? Math.min(all.size(), skip + pageSize) : all.size();
        for (Object[] entry : all.subList(Math.min(skip, end), end)) {
            sb.append("<date cid='").append(escape(((Title) entry[0]).cid)).append("' issue-version='1' expunge-version='0'>")
                    .append(day.format((Date) entry[1])).append("</date>");
        }
        return sb.toString();
    }

    /**
     * The app's remote configuration as the server holds it for this brand (get-config: the app
     * applies each entry over its built-in value, such as "hotspot_map_enable"); none unless a
     * test sets one.
     */
    public final Map<String, String> config = new LinkedHashMap<>();

    /** The server's strings the app asks for by name. */
    public String configXml() {
        StringBuilder xml = new StringBuilder("<string name='service-name'>" + escape(serviceName) + "</string>"
                + "<string name='catalog-version'>1</string>");
        for (Map.Entry<String, String> entry : config.entrySet()) {
            xml.append("<string name='").append(escape(entry.getKey())).append("'>").append(escape(entry.getValue())).append("</string>");
        }
        return xml.toString();
    }

    /** Where each of the server's resources is fetched from. */
    public String baseUrlsXml(String base) {
        return "<service name='catalog' version='1'><url>" + escape(base) + "/catalog</url></service>"
                + "<service name='images' version='1'><url>" + escape(base) + "/images</url></service>"
                // The online view and its REST API (OnlineApi, the /auth token) on this server.
                + "<service name='online-view' version='1'><url>" + escape(base) + "/</url></service>"
                // The resource bundles the app installs (Resources).
                + Resources.baseUrlsXml(base, resourceVersions);
    }

    /** A made-up account with no paid subscription and no bundles. */
    public String subscriptionStatusXml() {
        return "<account-status subscription-status='0' subscription-plan=''/><bundles/>";
    }

    /** The issues in the made-up account's library, by issue id, in the order they came. */
    public final Map<String, String> library = new LinkedHashMap<>();
    /** The version the base URLs give a resource bundle, by its name (Resources.VERSION when unset). */
    public final Map<String, String> resourceVersions = new java.util.concurrent.ConcurrentHashMap<>();
    /** Issues still listed in the library whose licence the publisher has withdrawn. */
    public final java.util.Set<String> withdrawn = new java.util.HashSet<>();
    /** The pages of each served issue. */
    public static final int PAGES = 4;

    /** An issue's id as the app reads it: cid (4), date yyyyMMdd, six zeros, version 01, 001001. */
    public String issueId(Title t, Date date) {
        return t.cid + format("yyyyMMdd").format(date) + "000000" + "01" + "001001";
    }

    /**
     * An order for one issue (get-issues): a free title's issue comes into the account's library
     * (result 0); a paid title's needs a purchase or subscription the made-up account has not
     * (result 3, for sale at ISSUE_PRICE; nothing added).
     */
    public synchronized String orderIssueXml(String cid, String day) {
        Title t = cid != null ? titles.get(cid.toLowerCase(Locale.US)) : null;
        if (t == null) {
            return "<error-code>0</error-code><issue result='2' cid='" + escape(cid) + "' date='" + escape(day) + "'/>";
        }
        Date date;
        try {
            date = format("yyyy-MM-dd").parse(day);
        } catch (Exception e) {
            date = issueDates(t, 1).get(0);
        }
        if (!t.free) {
            // Result 3: the issue is for sale (its price, as the app shows it on the payment options).
            return "<error-code>0</error-code><issue result='3' price='" + ISSUE_PRICE + "' price-formatted='$" + ISSUE_PRICE
                    + "' cid='" + escape(t.cid) + "' date='" + escape(day) + "'/>"
                    // The store product that sells it in the app.
                    + "<products><product-id product-name='One issue' sku='" + ISSUE_SKU + "' back-issues=''"
                    + " is-subscription='0' non-consumable='0' is-renewable='0'/></products>";
        }
        String id = issueId(t, date);
        library.put(id, t.cid);
        return "<error-code>0</error-code><issue result='0' cid='" + escape(t.cid) + "' date='" + escape(day)
                + "' issue-id='" + id + "'/>";
    }

    /** The account's library (get-messages): one newspaper message per issue in it. */
    public synchronized String messagesXml(String base) {
        SimpleDateFormat sent = format("dd/MM/yyyy HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Map.Entry<String, String> e : library.entrySet()) {
            Title t = titles.get(e.getValue());
            sb.append("<message id='").append(++n).append("' type='newspaper' sent-time='")
                    .append(sent.format(new Date())).append("'>")
                    .append("<issue-id>").append(e.getKey()).append("</issue-id>")
                    .append("<title>").append(escape(t.title)).append("</title>")
                    .append("<pages>").append(PAGES).append("</pages>")
                    .append("<enable-smart>true</enable-smart>")
                    .append("<country>").append(t.countryIso).append("</country>")
                    .append("<language>").append(t.languageIso).append("</language>")
                    // The app appends its client and statistics parameters, with '|' in them,
                    // which this machine's HTTP server refuses in a request line; after the '#'
                    // they stay on the app's side (the stand-in has no use for them).
                    .append("<get-license-url3>").append(escape(base + "/license?issue=" + e.getKey() + "#")).append("</get-license-url3>")
                    .append("</message>");
        }
        return sb.toString();
    }

    /**
     * An issue's licence (its activation reply): the issue's pages (PAGES, each 1000x1400), where
     * its layout archive is (IssueLayouts) and its PDF, page images, zoomed pages and word index
     * (IssueFiles); null for an issue not in the account's library, a failed
     * activation for a withdrawn one.
     */
    public synchronized String activationXml(String issueId, String base) {
        if (!library.containsKey(issueId)) {
            return null;
        }
        if (withdrawn.contains(issueId)) {
            return "<?xml version='1.0' encoding='UTF-8'?><ActivationResponse xmlns='http://tempuri.org/'>"
                    + "<StatusCode>ActivationFailed</StatusCode></ActivationResponse>";
        }
        StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>"
                + "<ActivationResponse xmlns='http://tempuri.org/'><StatusCode>OK</StatusCode>");
        sb.append("<Issue>").append(issueId).append("</Issue><EncryptionType>0</EncryptionType>")
                .append("<LayoutVersion>1</LayoutVersion><ExpungeVersion>0</ExpungeVersion>")
                .append("<DocumentInfo><IsRightToLeft>false</IsRightToLeft><Pages>");
        String[] sections = {"Front", "News", "News", "Back"};
        for (int i = 1; i <= PAGES; i++) {
            sb.append("<Page PageNumber='").append(i).append("' PageName='").append(i)
                    .append("' Section='").append(sections[(i - 1) % sections.length])
                    .append("' W='1000' H='1400' ZoomScales='100,200'/>");
        }
        sb.append("</Pages><Expunges/></DocumentInfo>");
        // The issue's layout archive (its articles), IssueLayouts.
        sb.append("<SmartLayoutUrls><Url>").append(escape(base + IssueLayouts.PATH + "?issue=" + issueId)).append("</Url></SmartLayoutUrls>");
        // Its PDF, page images, small page images, zoomed pages and word index (IssueFiles).
        sb.append("<DownloadUrls><Url>").append(escape(IssueFiles.url(base, issueId, "pdf"))).append("</Url></DownloadUrls>");
        sb.append("<ThumbnailUrlsByWidth><Url>").append(escape(IssueFiles.url(base, issueId, "pages"))).append("</Url></ThumbnailUrlsByWidth>");
        sb.append("<ThumbnailUrlsByHeight><Url>").append(escape(IssueFiles.url(base, issueId, "small_pages"))).append("</Url></ThumbnailUrlsByHeight>");
        sb.append("<ZoomUrls><Url>").append(escape(IssueFiles.url(base, issueId, "zooms"))).append("</Url></ZoomUrls>");
        sb.append("<WordIndexUrls><Url>").append(escape(IssueFiles.url(base, issueId, "index"))).append("</Url></WordIndexUrls>");
        sb.append("</ActivationResponse>");
        return sb.toString();
    }

    private static boolean contains(List<String> cids, String cid) {
        for (String c : cids) {
            if (c.equalsIgnoreCase(cid)) return true;
        }
        return false;
    }
}
