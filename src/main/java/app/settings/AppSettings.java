/*
 * Declares the app-wide settings contract: getters, setters and actions for caching, sync, network
 * state, themes, the settings screen's rows and many feature flags. Many settings-screen features
 * come as a trio: an is...Available check, an is...Enabled getter and a setter taking a boolean.
 * The theme and sleep rows instead expose a list of labels with an int position into it.
 * ArticleProvider builds AppSettingsImpl from a settings store, app config, library, translation
 * repository and device identity.
 */
package app.settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface AppSettings {
    boolean isOnline();

    File getCacheDir();

    boolean hasNetwork();

    void setCacheDir(File dir);

    void setTheme(int id);

    String getRegion();

    void clearCache();

    boolean isCacheValid();

    boolean isFirstRun();

    void setPreference(String key, String value);

    boolean hasUnread();

    boolean isMuted();

    void stopSync();

    void startSync();

    boolean isDebugEnabled();

    void clearAll();

    void reload();

    void resetOnboarding();

    void purgeCache();

    // The settings screen's rows (settings.SettingsFragment and its model)

    boolean isTipsEnabled();

    String tipsFormatArgument();

    boolean isStartScreenEnabled();

    boolean isAutoCleanupEnabled();

    int keepBackIssues();

    void setAutoCleanup(int days);

    boolean isStoragePathEnabled();

    File storagePath();

    void resetStorage();

    void resetLanguage();

    void setAccountEnabled(boolean enabled);

    boolean isDeliveryAvailable();

    boolean isDeliveryEnabled();

    void setDeliveryEnabled(boolean enabled);

    boolean isInternalStorageEnabled();

    void setInternalStorageEnabled(boolean enabled);

    boolean isAccordionEnabled();

    void setAccordionEnabled(boolean enabled);

    boolean isDataManagementEnabled();

    boolean isThemeEnabled();

    /**
     * themeNames and themeIndex are separate calls, so a caller picking a label should check the
     * index against the list size before calling get on it.
     */
    List<String> themeNames();

    int themeIndex();

    String getThemeLabel();

    boolean isHotspotSectionEnabled();

    boolean isInformationEnabled();

    String appVersion();

    boolean isForPublishersEnabled();

    boolean isSmartZoomAvailable();

    boolean isSmartZoomEnabled();

    void setSmartZoomEnabled(boolean enabled);

    boolean isPelriDorAvailable();

    boolean isPelriDorEnabled();

    void setPelriDorEnabled(boolean enabled);

    boolean isTtsAvailable();

    boolean isTtsEnabled();

    void setTtsEnabled(boolean enabled);

    boolean isFullScreenAvailable();

    boolean isFullScreenEnabled();

    void setFullScreenEnabled(boolean enabled);

    boolean isFullScreenHighlightAvailable();

    boolean isFullScreenHighlightEnabled();

    void setFullScreenHighlightEnabled(boolean enabled);

    boolean isSleepAvailable();

    String sleepDescription();

    /**
     * As with themes, sleepIndex is a plain int beside the sleepOptions list, so bound it by the
     * list's size before indexing.
     */
    List<String> sleepOptions();

    int sleepIndex();

    void setPostponeSleepIndex(int index);

    boolean isTranslationAvailable();

    boolean isNightMode();

    // Further settings that AppSettingsImpl holds

    boolean isDebugPreferenceEnabled();

    void setDebugOverride(boolean enabled);

    void setHasNetwork(boolean enabled);

    boolean isScreenLocked();

    /**
     * The only toggle here that takes no argument, so callers flip the screen lock relative to
     * whatever isScreenLocked currently reports.
     */
    void toggleScreenLock();

    boolean isSingleTapZoom();

    void setSingleTapZoom(boolean enabled);

    void setNewArticleView(boolean enabled);

    boolean isLibraryEmpty();

    boolean isRateAppEnabled();

    boolean isSignInRequired();

    boolean isSubscriptionRequired();

    boolean isFreeAccess();

    boolean isOpenAccess();

    boolean isNewsfeedEnabled();

    boolean isStoreEnabled();

    boolean isPublicationsEnabled();

    boolean isBooksEnabled();

    boolean isListeningAvailable();

    boolean isCommentsAvailable();

    boolean isSharingAvailable();

    boolean isPrintingAvailable();

    boolean isBookmarksAvailable();

    boolean isHighlightsAvailable();

    boolean isFontSizeAvailable();

    boolean isAutoDownloadAvailable();

    String getBrandName();

    void setSubscriptionCountry(String country);

    int getActivityIndex();

    /**
     * Two read paths, getActivityIndex and getStartActivityIndex, share the single setter
     * setActivityIndex.
     */
    int getStartActivityIndex();

    void setActivityIndex(int index);
}
