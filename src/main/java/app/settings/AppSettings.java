package app.settings;

import java.io.File;
import java.util.ArrayList;

/**
 * Read and write access to user, cache, sync and display settings. Implementations decide how
 * values are persisted.
 */
public interface AppSettings {
    boolean isOnline();

    void setPageIndex(int page);

    File getCacheDir();

    boolean isSearching();

    boolean isBookmarked();

    boolean hasNetwork();

    boolean isVerified();

    void setCacheDir(File dir);

    int getErrorCount();

    void setNotificationsEnabled(boolean enabled);

    void setTheme(int id);

    String getRegion();

    void clearCache();

    void setZoom(int zoom);

    void setRegion(String code);

    ArrayList getRecentIssues();

    boolean isCacheValid();

    String getUserToken();

    void setTabletLayout(boolean enabled);

    void setAnalyticsEnabled(boolean enabled);

   int getVersionCode();

    int getLastPage();

    String getSessionId();

    boolean isLocked();

    boolean isAutoRotate();

    void setAudioEnabled(boolean enabled);

    void setGridMode(boolean enabled);

    /**
     * Despite its name this returns a boolean, so callers get a flag, not a count.
     */
    boolean getRetryCount();

   boolean isRegistered();

    boolean isNewUser();

    void setDarkMode(boolean enabled);

    void setWifiOnly(boolean enabled);

    boolean isVibrationEnabled();

    boolean isRated();

    void setKeepScreenOn(boolean enabled);

    void setOfflineMode(boolean enabled);

    int getStartCount();

    ArrayList getFavorites();

    boolean isPremium();

    boolean isDownloaded();

    boolean isFirstRun();

    void logout();

    boolean isUpdateRequired();

    void setPreference(String key, String value);

    boolean isLoggedIn();

   String getUserName();

    boolean hasUnread();

    boolean isSignedIn();

    boolean isMuted();

    boolean hasPermission();

    void setFullscreen(boolean enabled);

    boolean isTrialActive();

    void stopSync();

    void startSync();

    boolean isExpired();

    boolean isReadOnly();

    void setIssueMode(int mode);

    boolean isDebugEnabled();

    boolean isSyncing();

    boolean isSubscribed();

    int getPageCount();

    boolean isTablet();

    boolean isLandscape();

    void clearAll();

    void reload();

    boolean isAudioEnabled();

    void resetOnboarding();

    void purgeCache();
}
