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

    /**
     * The no-argument constructor sets version to 1; the int constructor leaves it at 0.
     */
    public IssueDate() {
        version = 1;
    }

    public IssueDate(int unused) {
    }

}
