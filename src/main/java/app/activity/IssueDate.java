package app.activity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IssueDate {
    public static final SimpleDateFormat ISO_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat COMPACT_DATE_FORMAT =
            new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Display format follows the default locale, unlike the two fixed-format US ones.
     */
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT =
            new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    /** The server's issue dates (a feed page's IssueDate), read before the formats above write them. */
    public static final SimpleDateFormat INPUT_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public int order;
    public int flags;

    public String code;
    public String series;
    public String region;
    public String edition;
    public String day;
    public int month;
    public int year;
    public int pageCount;
    public int version;
    /** A shared page set's page size (the feed's PageWidth and PageHeight). */
    public int width;
    public int height;

    /**
     * The no-argument constructor sets version to 1; the int constructor leaves it at 0.
     */
    public IssueDate() {
        version = 1;
    }

    public IssueDate(int unused) {
    }

}
