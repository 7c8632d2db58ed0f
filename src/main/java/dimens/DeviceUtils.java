package dimens;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen metrics of the device: density, size class and the sizes of the system bars. The values
 * are read from the system resources when the class loads and again by {@link #refresh}, which the
 * application calls with its own context on start.
 */
public final class DeviceUtils {
    /** Logical density of the display (1.0 for mdpi). */
    public static float density;
    /** Configuration.SCREENLAYOUT_SIZE_* of the screen: 1 small, 2 normal, 3 large, 4 xlarge. */
    public static int screenSizeCategory;
    /** Smallest width of the screen in dp. */
    private static int smallestWidthDp;
    private static int orientation;

    static {
        read(Resources.getSystem());
    }

    private DeviceUtils() {
    }

    public static void refresh(Context context) {
        read(context.getResources());
    }

    private static void read(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        density = metrics.density;
        screenSizeCategory = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        smallestWidthDp = configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED
                ? configuration.smallestScreenWidthDp
                : (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        orientation = configuration.orientation;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    /** Tablets are screens at least 600dp wide in both orientations. */
    public static boolean isTablet() {
        return smallestWidthDp >= 600;
    }

    /** Tablets under 720dp (7-inch class), where grids use fewer columns. */
    public static boolean isCompactLayout() {
        return smallestWidthDp < 720;
    }

    public static boolean isSmallScreen() {
        return screenSizeCategory == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isLargeScreen() {
        return screenSizeCategory >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen is held in landscape. */
    public static boolean isHorizontalLayout() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Tablets get the list layout of the newer screens; phones keep the feed layout. */
    public static boolean isNewLayout() {
        return isTablet();
    }

    /** Tablets align thumbnails to the left; phones center them. */
    public static boolean shouldAlignLeft() {
        return isTablet();
    }

    /**
     * The days of a store billing period in ISO 8601 form ("P3D", "P1W", "P1M"), as a trial's
     * length: a month counts 30 days and a year 365. A malformed period throws.
     */
    public static int parseDays(String period) {
        java.time.Period parsed = java.time.Period.parse(period);
        return parsed.getYears() * 365 + parsed.getMonths() * 30 + parsed.getDays();
    }

    /** The advanced search form needs a tablet's width. */
    public static boolean supportsAdvancedSearch() {
        return isTablet();
    }

    /** Popup window animations run from Lollipop on. */
    public static boolean isPopupAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Size of the area the app can use (without the navigation bar), in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        display(context).getSize(size);
        return size;
    }

    /** Full size of the display, system bars included, in pixels. */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return size;
    }

    private static Display display(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The space kept under a view laid in the app bar (the KyM web viewer): the app's bottom_margin dimension. */
    public static int getBottomMargin(Context context) {
        return context.getResources().getDimensionPixelSize(com.evsanor.nationalpost.android.R.dimen.bottom_margin);
    }

    public static int getActionBarHeight(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return attributes.getDimensionPixelSize(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Parses the content server's UTC time stamp ("2020-01-31T12:00:00.000Z"; what follows the
     * seconds is not read).
     */
    public static Date parseDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
    }
}
