/*
 * Base activity that keeps the screen awake while the user is active and lets it sleep after an
 * idle delay taken from settings. It also asks before a download over mobile data and tracks app
 * sessions across all started activities. Touches and key presses call resetIdleTimer, which
 * stores lastTouchTime and calls setKeepScreenOn. That method sets the window flag and posts
 * sleepCheck, which reposts itself until the delay has passed since the last touch. onStart and
 * onStop share a started-activity count in VersionChecker, so session bookkeeping runs only on the
 * first start and the last stop.
 */
package app.gallery;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import app.core.AccessCheckKt;
import app.core.NetworkUtils;
import app.core.VersionChecker;
import app.di.AppComponent3;
import app.settings3.SettingsStore;
import dimens.DeviceUtils;
import library.MyLibraryItem;
import logging.Logger2;
import prefs.PrefsWriter;
import reactive.ValueRelay;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import util.HandlerUtils;
public class SleepAwareActivity extends AppCompatActivity {
    /**
     * The field is static and shared by all instances; ActivityTracker writes it on every activity
     * resume in the app.
     */
    public static Class lastActivityClass;
    /**
     * Holds the last state passed to setKeepScreenOn, which compares against it to skip repeated
     * requests.
     */
    public boolean keepScreenOn;
    public Disposable configSubscription;
    public AlertDialog wifiDialog;
    /**
     * True between onPause and onResume; while it is set, runWithWifiCheck runs actions at once
     * without a prompt.
     */
    public boolean paused;
    /**
     * Start of the idle period, set at construction and on every touch or key press through
     * resetIdleTimer.
     */
    public long lastTouchTime = System.currentTimeMillis();
    // Drops the keep-screen-on flag once the sleep delay has passed since the last interaction
    public final Runnable sleepCheck = new Runnable() {
        @Override
        public final void run() {
            SleepAwareActivity activity = SleepAwareActivity.this;
            if (activity.isFinishing() || activity.getSleepDelay() <= 0) {
                return;
            }
            HandlerUtils.init();
            HandlerUtils.mainHandler.removeCallbacks(activity.sleepCheck);
            // Example: with lastTouchTime 10,000, a delay of 60,000 and now 40,000, 30,000 ms have
            // passed, which is under the delay. The check then reposts itself 10,000 + 60,000 -
            // 40,000 = 30,000 ms later, and Math.max keeps the wait at 1 ms or more.
            if (Math.abs(System.currentTimeMillis() - activity.lastTouchTime) >= activity.getSleepDelay()) {
                activity.setKeepScreenOn(false);
            } else {
                HandlerUtils.init();
                HandlerUtils.mainHandler.postDelayed(activity.sleepCheck, Math.max(1L, (activity.lastTouchTime + activity.getSleepDelay()) - System.currentTimeMillis()));
            }
        }
    };

    /** Whether this screen lets the device sleep on the system's own timeout (the reader does not). */
    public boolean isSleepEnabled() {
        return true;
    }

    /**
     * onCreate uses this to decide whether to fix the requested orientation.
     */
    public boolean isPhone() {
        return !DeviceUtils.isTablet();
    }

    /**
     * Only NewspaperView gets the user's postpone-sleep delay. Every other activity gets 0, which
     * makes sleepCheck return at once and leaves resetIdleTimer to rely on the display config
     * alone.
     */
    public final long getSleepDelay() {
        if (this instanceof NewspaperView) {
            return AppComponent3.current().getUserSettings().getPostponeSleep();
        }
        return 0L;
    }

    public final void setKeepScreenOn(boolean on) {
        // Because of this early return, touches made while the screen is already kept on do not
        // repost sleepCheck. The pending check reads lastTouchTime when it fires and reposts
        // itself for the time that remains.
        if (on == this.keepScreenOn) {
            return;
        }
        this.keepScreenOn = on;
        // Any pending check is cancelled and the flag cleared first, so turning the flag off
        // leaves nothing scheduled.
        HandlerUtils.init();
        HandlerUtils.mainHandler.removeCallbacks(this.sleepCheck);
        getWindow().clearFlags(128);
        if (on) {
            getWindow().addFlags(128);
            // With the display keepScreenOn config set, no check is posted, so the screen stays on
            // until setKeepScreenOn(false) is called, as onPause does.
            if (!AppComponent3.current().getAppConfiguration().display.keepScreenOn) {
                HandlerUtils.init();
                HandlerUtils.mainHandler.postDelayed(this.sleepCheck, Math.max(1L, (this.lastTouchTime + getSleepDelay()) - System.currentTimeMillis()));
            }
        }
    }

    /**
     * Runs action, possibly after asking the user about downloading item over mobile data. Each
     * direct run catches any Throwable, logs it and passes it to the push service, so failures do
     * not reach the caller.
     */
    public final void runWithWifiCheck(Runnable action, MyLibraryItem item) {
        if (isFinishing() || this.paused || item == null) {
            try {
                action.run();
                return;
            } catch (Throwable e) {
                Logger2.error(e);
                AppComponent3.current().getPushService().onError(e);
                return;
            }
        }
        AlertDialog dialog = this.wifiDialog;
        // While a prompt is already showing, a new action runs at once instead of opening a second
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            try {
                action.run();
                return;
            } catch (Throwable e) {
                Logger2.error(e);
                AppComponent3.current().getPushService().onError(e);
                return;
            }
        }
        // A dialog that is no longer showing is dismissed and forgotten before the checks below.
        if (dialog != null) {
            dialog.dismiss();
            this.wifiDialog = null;
        }
        if (AppComponent3.current().getAppConfiguration().downloads.wifiPromptDisabled) {
            try {
                action.run();
                return;
            } catch (Throwable e2) {
                Logger2.error(e2);
                AppComponent3.current().getPushService().onError(e2);
                return;
            }
        }
        NetworkInfo mobileInfo = ((ConnectivityManager) getSystemService("connectivity")).getNetworkInfo(0);
        // mobileInfo is null when the device reports no network of that type. In that case, when
        // mobile data may not be used, or when the item is already marked preloaded, the action
        // runs without a prompt.
        if (mobileInfo != null) {
            AppComponent3.current().getUserSettings().getClass();
            if (NetworkUtils.canUseMobileData() && !item.isPreloaded) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                View view = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.download_using_wifi_only, null);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.setChecked(AppComponent3.current().getUserSettings().isDataAccessWifi());
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper, R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.downloading_large_file);
                builder.setView(view);
                // Cancel goes to ConfirmClickListener, and Proceed goes to
                // WifiDownloadConfirmListener, which stores the checkbox and runs action. The
                // dialog is kept in wifiDialog so that onPause can dismiss it.
                builder.setNegativeButton(R.string.btn_cancel, new ConfirmClickListener(item));
                builder.setPositiveButton(R.string.proceed, new WifiDownloadConfirmListener(checkBox, item, action));
                AlertDialog created = builder.create();
                this.wifiDialog = created;
                created.show();
                return;
            }
        }
        try {
            action.run();
        } catch (Throwable e3) {
            Logger2.error(e3);
            AppComponent3.current().getPushService().onError(e3);
        }
    }

    /**
     * Keep-screen-on stays on when the activity has a sleep delay or the display config asks for
     * it; otherwise it is turned off.
     */
    public final void resetIdleTimer() {
        this.lastTouchTime = System.currentTimeMillis();
        setKeepScreenOn(getSleepDelay() > 0 || AppComponent3.current().getAppConfiguration().display.keepScreenOn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.di.AppContext.Companion.getOrCreateInstance(getApplicationContext());
        // A new tracker is registered for each created instance, and ActivityTracker removes it
        // again when this activity is destroyed.
        getApplication().registerActivityLifecycleCallbacks(new ActivityTracker(this));
        if (isPhone()) {
            setRequestedOrientation(1);
        }
        // Subscribes on the main thread only when the display config asks for it; otherwise
        // configSubscription stays null, which onDestroy checks for.
        if (AppComponent3.current().getAppConfiguration().display.listenForConfigChanges) {
            this.configSubscription = ValueRelay.DEFAULT
                    .flowOf(ConfigChangedEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivityFinishConsumer(0, this));
        }
    }

    @Override
    public void onDestroy() {
        Disposable subscription = this.configSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        // The subscription is disposed before super. IllegalStateException and
        // NullPointerException thrown by super.onDestroy are logged under SuppressedException
        // instead of being rethrown.
        try {
            super.onDestroy();
        } catch (IllegalStateException | NullPointerException e) {
            Logger2.Tree tree = Logger2.tree;
            tree.tag("SuppressedException");
            tree.error(e);
        }
    }

    /**
     * An IllegalStateException from the superclass is logged, and the key is reported as not
     * handled by returning false.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        resetIdleTimer();
        try {
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            Logger2.error(e);
            return false;
        }
    }

    /**
     * Turning keep-screen-on off also cancels sleepCheck, and the wifi dialog is dropped, so a
     * later runWithWifiCheck starts without it.
     */
    @Override
    public void onPause() {
        setKeepScreenOn(false);
        this.paused = true;
        AlertDialog dialog = this.wifiDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.wifiDialog = null;
        }
        super.onPause();
    }

    /**
     * Keep-screen-on is applied again after super, under the same rule as resetIdleTimer but
     * without resetting lastTouchTime.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        AppComponent3.current().getBooksDb().refresh();
        supportInvalidateOptionsMenu();
        setKeepScreenOn(getSleepDelay() > 0 || AppComponent3.current().getAppConfiguration().display.keepScreenOn);
    }

    @Override
    public void onStart() {
        // Counts started activities so that a session starts with the first one
        VersionChecker tracker = VersionChecker.getInstance();
        // count is shared through VersionChecker by every started SleepAwareActivity. The block
        // runs only when count goes from 0 to 1, so moving to another activity, which starts
        // before the old one stops, does not begin a new session.
        if (++tracker.count == 1) {
            tracker.timestamp = System.currentTimeMillis();
            // In this class, app_background is set false at each session start and true only when
            // the last activity stops. Finding it false while app_first_run is set therefore means
            // the previous session ended without that last onStop, and the current version name is
            // saved.
            if (!tracker.settings.prefs.getBoolean("app_background", false)
                    && tracker.settings.prefs.getBoolean("app_first_run", false)) {
                SettingsStore settings = tracker.settings;
                settings.prefs.edit().putString("unhandled_crash_app_version", AppComponent3.current().getPreferences().getVersionName()).apply();
            }
            // The first run is reported once and then stored. The check above reads app_first_run
            // before this write, so the version name is never saved on the very first run.
            if (!tracker.settings.prefs.getBoolean("app_first_run", false)) {
                tracker.tracker.onFirstRun();
                PrefsWriter.putBoolean(tracker.settings.prefs, "app_first_run", true);
            }
            PrefsWriter.putBoolean(tracker.settings.prefs, "app_background", false);
        }
        AccessCheckKt.saveLastTime(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AccessCheckKt.saveLastTime(this);
        VersionChecker tracker = VersionChecker.getInstance();
        int count = tracker.count;
        // The count is clamped at 0, so an extra onStop cannot make it negative.
        if (count > 0) {
            tracker.count = count - 1;
        }
        if (tracker.count == 0) {
            if (!tracker.settings.prefs.getBoolean("had_long_session", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                long sessionStart = tracker.timestamp;
                // A session counts as long after more than 300,000 ms. Example: a timestamp of
                // 1,000,000 and a stop at 1,400,000 give 400,000, so had_long_session is stored. A
                // timestamp of 0 is replaced by now, giving about 0. Once had_long_session is
                // stored, this check is skipped from then on.
                if (currentTimeMillis - (sessionStart == 0L ? System.currentTimeMillis() : sessionStart) > 300000L) {
                    PrefsWriter.putBoolean(tracker.settings.prefs, "had_long_session", true);
                }
            }
            PrefsWriter.putBoolean(tracker.settings.prefs, "app_background", true);
        }
    }

    /**
     * Both title setters also update the support action bar when there is one.
     */
    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    public final void applyTheme() {
        setTheme(R.style.Theme_Pressreader_Base_DayNight);
        // LIGHT maps to night mode 1 and DARK to 2; any other stored value maps to -1. The mode is
        // a process-wide default, so it applies to every activity and not just this one.
        int i = AppComponent3.current().getUserSettings().getTheme();
        if (i == SettingsStore.ThemeMode.LIGHT.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(1);
        } else if (i == SettingsStore.ThemeMode.DARK.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(-1);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Marker event with no data; its class is the key passed to flowOf in onCreate.
     */
    public static final class ConfigChangedEvent {
    }
}
