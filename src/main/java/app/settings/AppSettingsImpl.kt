/*
 * Implements AppSettings mainly over the user's SettingsStore and its SharedPreferences for
 * mutable choices, AppConfig for fixed feature and screen flags, and DeviceIdentity for region and
 * version. Getters read either a SettingsStore field or a preference with an inline default.
 * Setters write through PrefsWriter or an editor, and some of them also assign the matching
 * SettingsStore field. Library refresh and release run as tasks on ThreadPool.COMMON, and
 * onboarding resets are emitted through ValueRelay.DEFAULT. The only state kept by the instance
 * itself is debugOverride.
 */
package app.settings

import android.content.Context
import com.evsanor.nationalpost.android.R
import app.core.ThreadPool
import app.mirovik.presenter.AutoTranslationRepository
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import cleanup.options.OnboardingReenabledState
import library.MyLibrary
import library.RefreshListTask
import library.ReleaseIssuesTask
import logging.Logger2
import prefs.PrefsWriter
import reactive.ValueRelay
import java.io.File

/**
 * App settings that handles boolean settings, integer settings and string settings
 */
internal class AppSettingsImpl(
    private val userSettings: SettingsStore,
    private val appConfiguration: AppConfig,
    private val myLibraryCatalog: MyLibrary,
    private val translationRepository: AutoTranslationRepository,
    private val generalInfo: DeviceIdentity) : AppSettings {

    /**
     * This list is fixed at construction from the newsfeed flag, so the positions shift with that
     * flag: index 1 is "Newsfeed" when the flag is on and "LocalStore" when it is off.
     * getActivityIndex and setActivityIndex map between these positions and the stored name.
     */
    private val startActivities = if (appConfiguration.featureFlags.isNewsfeedEnabled) {
        listOf("MyLibrary", "Newsfeed", "LocalStore", "MyPublications")
    } else {
        listOf("MyLibrary", "LocalStore", "MyPublications")
    }

    // Boolean settings ------------------------------------------------------------

    private var debugOverride = false

    override fun setAccountEnabled(enabled: Boolean) {
        userSettings.setOnline(enabled, true)
    }

    override fun isOnline(): Boolean = userSettings.isOnline

    /**
     * Returns true if either the in-memory override or the stored debug mode is set. The override
     * is never persisted, so it lasts only as long as this instance, and isDebugPreferenceEnabled
     * ignores it.
     */
    override fun isDebugEnabled(): Boolean {
        return debugOverride || userSettings.isDebugMode
    }

    override fun isDebugPreferenceEnabled(): Boolean = userSettings.isDebugMode

    override fun setDebugOverride(enabled: Boolean) {
        debugOverride = enabled
    }

    /**
     * The value comes from the translation repository: it is true as soon as that repository
     * reports any entry enabled.
     */
    override fun isMuted(): Boolean = translationRepository.hasAnyEnabled()

    override fun isAccordionEnabled(): Boolean = userSettings.showAccordionAuto

    /**
     * Assigns the field as well as the preference, so isAccordionEnabled, which reads the field,
     * sees the change immediately.
     */
    override fun setAccordionEnabled(enabled: Boolean) {
        userSettings.showAccordionAuto = enabled
        PrefsWriter.putBoolean(userSettings.prefs, "show_accordion_auto", enabled)
    }

    override fun hasNetwork(): Boolean {
        return userSettings.isDataAccessWifi
    }

    override fun setHasNetwork(enabled: Boolean) {
        PrefsWriter.putBoolean(userSettings.prefs, "data_access_wifi", enabled)
    }

    override fun hasUnread(): Boolean {
        return userSettings.hasUnread()
    }

    override fun isScreenLocked(): Boolean = userSettings.prefs.getBoolean("screen_lock", true)

    /**
     * Reads the current value with the same default of true that isScreenLocked uses, then stores
     * its inverse. On a fresh install the first toggle therefore stores false. apply persists
     * asynchronously, but later reads through the same preferences see the new value at once.
     */
    override fun toggleScreenLock() {
        userSettings.prefs.edit()
            .putBoolean("screen_lock", !userSettings.prefs.getBoolean("screen_lock", true))
            .apply()
    }

    override fun isSmartZoomEnabled(): Boolean = userSettings.prefs.getBoolean("smart_zoom", true)
    override fun setSmartZoomEnabled(enabled: Boolean) {
        PrefsWriter.putBoolean(userSettings.prefs, "smart_zoom", enabled)
    }

    override fun isSingleTapZoom(): Boolean = userSettings.isSingleTapZoom

    override fun setSingleTapZoom(enabled: Boolean) {
        userSettings.isSingleTapZoom = enabled
        PrefsWriter.putBoolean(userSettings.prefs, "single_tap_zoom", enabled)
    }

    override fun isFullScreenHighlightEnabled(): Boolean = userSettings.showHighlightFullScreen

    override fun setFullScreenHighlightEnabled(enabled: Boolean) {
        userSettings.showHighlightFullScreen = enabled
        PrefsWriter.putBoolean(userSettings.prefs, "show_highlight_full_screen", enabled)
    }

    override fun isTtsEnabled(): Boolean = userSettings.isUseLocalTts

    override fun setTtsEnabled(enabled: Boolean) {
        PrefsWriter.putBoolean(userSettings.prefs, "use_local_tts", enabled)
    }

    override fun isPelriDorEnabled(): Boolean = userSettings.isNewArticleView

    /**
     * Delegates to setNewArticleView, so both setters write the same "new_article_view" key.
     */
    override fun setPelriDorEnabled(enabled: Boolean) = setNewArticleView(enabled)

    override fun setNewArticleView(enabled: Boolean) {
        PrefsWriter.putBoolean(userSettings.prefs, "new_article_view", enabled)
    }

    override fun isInternalStorageEnabled(): Boolean =
        userSettings.prefs.getBoolean("PressReader.UseInternalMemory", false)

    override fun setInternalStorageEnabled(enabled: Boolean) {
        PrefsWriter.putBoolean(userSettings.prefs, "PressReader.UseInternalMemory", enabled)
    }

    /**
     * Reads "auto_delivery" directly with a default of false, while the setter below goes through
     * SettingsStore.setIxnoTor rather than writing the key here.
     */
    override fun isDeliveryEnabled(): Boolean = userSettings.prefs.getBoolean("auto_delivery", false)

    override fun setDeliveryEnabled(enabled: Boolean) {
        userSettings.setIxnoTor(enabled, true)
    }

    override fun isFullScreenEnabled(): Boolean = userSettings.prefs.getBoolean("full_screen", false)

    override fun setFullScreenEnabled(enabled: Boolean) {
        PrefsWriter.putBoolean(userSettings.prefs, "full_screen", enabled)
    }

    override fun isLibraryEmpty(): Boolean = myLibraryCatalog.getItems().isEmpty()

    // Configuration flags ------------------------------------------------------------

    override fun isRateAppEnabled(): Boolean = !appConfiguration.featureFlags.rateUsPromptDisabled

    override fun isSignInRequired(): Boolean = appConfiguration.accountOptions.signInRequired

    override fun isSubscriptionRequired(): Boolean = appConfiguration.accountOptions.subscriptionRequired

    /**
     * Returns true only when neither sign-in nor a subscription is required. For example,
     * signInRequired=false with subscriptionRequired=true gives false.
     */
    override fun isFreeAccess(): Boolean {
        val accountOptions = appConfiguration.accountOptions
        return !accountOptions.signInRequired && !accountOptions.subscriptionRequired
    }

    override fun isOpenAccess(): Boolean {
        val accountOptions = appConfiguration.accountOptions
        return !accountOptions.signInRequired && !accountOptions.subscriptionRequired
    }

    override fun isNewsfeedEnabled(): Boolean = appConfiguration.featureFlags.isNewsfeedEnabled

    override fun isStoreEnabled(): Boolean = appConfiguration.featureFlags.storeEnabled

    override fun isPublicationsEnabled(): Boolean = appConfiguration.featureFlags.publicationsEnabled

    override fun isBooksEnabled(): Boolean = appConfiguration.featureFlags.booksEnabled

    override fun isTranslationAvailable(): Boolean = appConfiguration.featureFlags.isTranslateEnabled

    override fun isListeningAvailable(): Boolean = appConfiguration.readingSettings.isArticleToolbarListenButtonEnabled

    override fun isCommentsAvailable(): Boolean = appConfiguration.featureFlags.isCommentsEnabled

    override fun isSharingAvailable(): Boolean = !appConfiguration.featureFlags.isHideSharing

    override fun isPrintingAvailable(): Boolean = appConfiguration.readingOptions.printingEnabled

    override fun isBookmarksAvailable(): Boolean = appConfiguration.featureFlags.isBookmarksEnabled

    override fun isHighlightsAvailable(): Boolean = appConfiguration.readingOptions.highlightsEnabled

    override fun isFontSizeAvailable(): Boolean = appConfiguration.readingOptions.fontSizeEnabled

    /**
     * Both the supported flag and the enabled flag must be true; if either is false, the result is
     * false.
     */
    override fun isAutoDownloadAvailable(): Boolean {
        val readingOptions = appConfiguration.readingOptions
        return readingOptions.autoDownloadSupported && readingOptions.autoDownloadEnabled
    }

    // Integer settings ------------------------------------------------------------

    override fun themeIndex(): Int = userSettings.theme

    /**
     * Compares the stored integer against the ordinal of ThemeMode.DARK, so the theme integers
     * must follow the enum's declaration order.
     */
    override fun isNightMode(): Boolean = userSettings.theme == SettingsStore.ThemeMode.DARK.ordinal

    /**
     * Unchanged values cause no write. Otherwise the field is updated before "theme" is persisted.
     */
    override fun setTheme(value: Int) {
        if (userSettings.theme != value) {
            userSettings.theme = value
            userSettings.prefs.edit().putInt("theme", value).apply()
        }
    }

    override fun keepBackIssues(): Int = userSettings.autoCleanupDays

    /**
     * The preference is written only when the value differs, but a RefreshListTask is submitted on
     * every call, including unchanged values.
     */
    override fun setAutoCleanup(value: Int) {
        if (value != userSettings.autoCleanupDays) {
            userSettings.prefs.edit().putInt("auto_cleanup", value).apply()
        }
        ThreadPool.COMMON.submit(RefreshListTask(myLibraryCatalog))
    }

    override fun sleepIndex(): Int = userSettings.postponeSleepIndex

    override fun setPostponeSleepIndex(index: Int) {
        // index must be a valid position in postponeSleepOptions. An out-of-range index throws
        // before either the field or "postpone_sleep" changes.
        val duration = SettingsStore.postponeSleepOptions[index]
        userSettings.postponeSleep = duration
        userSettings.prefs.edit().putLong("postpone_sleep", duration).apply()
    }

    // String settings ------------------------------------------------------------

    override fun getCacheDir(): File? = userSettings.selectedDir

    override fun storagePath(): File? = userSettings.selectedDir

    /** The cache folder in use is there. */
    override fun isCacheValid(): Boolean = userSettings.selectedDir?.exists() == true

    /** A first run: the onboarding has not been passed yet. */
    override fun isFirstRun(): Boolean = !userSettings.isOnboardingPassed

    override fun resetStorage() {
        setCacheDir(null)
    }

    /**
     * Keeps the field and "selected_dir" in step: a file stores its absolute path, and null
     * removes the key. resetStorage relies on the null case to clear the choice.
     */
    override fun setCacheDir(value: File?) {
        userSettings.selectedDir = value
        if (value != null) {
            userSettings.prefs.edit().putString("selected_dir", value.absolutePath).apply()
        } else {
            userSettings.prefs.edit().remove("selected_dir").apply()
        }
    }

    override fun getRegion(): String {
        return generalInfo.region
    }

    override fun getBrandName(): String = appConfiguration.appName

    override fun setSubscriptionCountry(country: String) {
        val prefs = userSettings.prefs
        // "reset" acts as a sentinel that removes the key; resetLanguage uses it. Any other string
        // is stored as the country.
        if (country == "reset") {
            prefs.edit().remove("subscription_country").apply()
        } else {
            prefs.edit().putString("subscription_country", country).apply()
        }
    }

    /**
     * If the theme index falls outside the labels, getOrNull gives null, and toString on null
     * yields the text "null" instead of throwing.
     */
    override fun getThemeLabel(): String =
        userSettings.getThemeLabels().getOrNull(userSettings.theme).toString()

    /**
     * Copies exactly the first three labels, so getThemeLabels must return at least three entries
     * or the indexing throws.
     */
    override fun themeNames(): ArrayList<String> {
        val values = userSettings.getThemeLabels()
        val labels = ArrayList<String>(3)
        for (i in 0 until 3) {
            labels.add(values[i].toString())
        }
        return labels
    }

    override fun sleepDescription(): String =
        userSettings.postponeSleepLabels.getOrNull(userSettings.postponeSleepIndex).toString()

    /**
     * Same pattern with six entries: postponeSleepLabels must hold at least six, or values[i]
     * throws.
     */
    override fun sleepOptions(): ArrayList<String> {
        val values = userSettings.postponeSleepLabels
        val labels = ArrayList<String>(6)
        for (i in 0 until 6) {
            labels.add(values[i].toString())
        }
        return labels
    }

    // Settings screen rows ------------------------------------------------------------

    override fun isTipsEnabled(): Boolean = appConfiguration.settingsOptions.isTipsEnabled

    override fun tipsFormatArgument(): String = appConfiguration.appName

    override fun isStartScreenEnabled(): Boolean = !appConfiguration.appMode.isSdkMode

    override fun isAutoCleanupEnabled(): Boolean = appConfiguration.featureFlags.showIssuesAutoCleanupOption

    override fun isStoragePathEnabled(): Boolean = appConfiguration.settingsOptions.isDataStoragePathEnabled

    override fun isDeliveryAvailable(): Boolean = appConfiguration.settingsOptions.isBackgroundUpdatesEnabled

    override fun isDataManagementEnabled(): Boolean = !appConfiguration.appMode.isSdkSimplifiedMode

    override fun isThemeEnabled(): Boolean = appConfiguration.featureFlags.isThemeSwitchingEnabled

    override fun isHotspotSectionEnabled(): Boolean = appConfiguration.featureFlags.isHotspotsEnable

    override fun isInformationEnabled(): Boolean = appConfiguration.settingsOptions.isInfoEnabled

    override fun appVersion(): String = generalInfo.versionName

    /**
     * This row is enabled only when the publishing_email string resource is not empty.
     */
    override fun isForPublishersEnabled(): Boolean =
        appConfiguration.context.getString(R.string.publishing_email).isNotEmpty()

    override fun isSmartZoomAvailable(): Boolean = appConfiguration.settingsOptions.isSmartZoomEnabled

    override fun isPelriDorAvailable(): Boolean = appConfiguration.featureFlags.isPelriDorEnabled

    override fun isTtsAvailable(): Boolean = appConfiguration.settingsOptions.isLocalTTSAvailable

    override fun isFullScreenAvailable(): Boolean = appConfiguration.settingsOptions.isFullscreenEnabled

    override fun isFullScreenHighlightAvailable(): Boolean =
        appConfiguration.settingsOptions.isFullscreenHighlightsEnabled

    override fun isSleepAvailable(): Boolean = appConfiguration.settingsOptions.isPostponeSleepEnabled

    override fun resetLanguage() {
        setSubscriptionCountry("reset")
    }

    // Base methods ------------------------------------------------------------

    override fun clearAll() {
        // Beyond the three onboarding keys, both banner start dates are set to Long.MIN_VALUE.
        // Observers of ValueRelay.DEFAULT then receive OnboardingReenabledState(2). Each of the
        // three edits is applied separately.
        val statePrefs = userSettings.statePrefs
        statePrefs.edit()
            .remove("show_onboarding_experiment_state")
            .remove("need_show_onboarding")
            .remove("is_onboarding_passed")
            .apply()
        statePrefs.edit().putLong("start_show_try_onboarding_banner_date", Long.MIN_VALUE).apply()
        statePrefs.edit().putLong("start_banner_rotation_date", Long.MIN_VALUE).apply()
        ValueRelay.DEFAULT.emit(OnboardingReenabledState(2))
    }

    override fun clearCache() {
        userSettings.statePrefs.edit()
            .remove("show_onboarding_experiment_state")
            .remove("need_show_onboarding")
            .remove("is_onboarding_passed")
            .apply()
        // Unlike clearAll, this leaves the banner dates untouched. It reinitialises the onboarding
        // flags after the removal and emits state 0 instead of 2.
        userSettings.initOnboardingFlags()
        ValueRelay.DEFAULT.emit(OnboardingReenabledState(0))
    }

    override fun purgeCache() {
        // Empties the separate "Hotspot" preferences file, not the main settings prefs.
        userSettings.context.getSharedPreferences("Hotspot", Context.MODE_PRIVATE).edit().clear().apply()
    }

    override fun reload() {
        // Only submits the task; this returns without waiting for ReleaseIssuesTask to run.
        ThreadPool.COMMON.submit(ReleaseIssuesTask(myLibraryCatalog))
    }

    override fun startSync() {
        // Flips the in-memory override, so each call toggles isDebugEnabled whenever the stored
        // debug mode is off. Nothing is persisted.
        debugOverride = !debugOverride
    }

    override fun stopSync() {
        userSettings.tipsPrefs.edit().clear().apply()
    }

    override fun resetOnboarding() {
        PrefsWriter.putBoolean(userSettings.prefs, "debug_rate", true)
    }

    // Stores the value as a long, a float, a boolean or a string, whichever parses first
    override fun setPreference(name: String, value: String) {
        val prefs = userSettings.prefs
        // Worked cases: "42" is stored as a long. "1.5" fails toLong, is logged, and is stored as
        // a float. "TRUE" fails both numeric parses, so it is logged twice, and is stored as
        // boolean true. "abc" ends up as a string. Float parsing also accepts forms such as "1e3"
        // and "NaN", so these become floats.
        try {
            prefs.edit().putLong(name, value.toLong()).apply()
            return
        } catch (e: NumberFormatException) {
            Logger2.log(e)
        }
        try {
            prefs.edit().putFloat(name, value.toFloat()).apply()
            return
        } catch (e: NumberFormatException) {
            Logger2.log(e)
        }
        // The explicit case-insensitive check keeps other text away from toBoolean, which would
        // turn any string other than "true" into false.
        if (value.equals("true", ignoreCase = true) || value.equals("false", ignoreCase = true)) {
            prefs.edit().putBoolean(name, value.toBoolean()).apply()
            return
        }
        prefs.edit().putString(name, value).apply()
    }

    override fun getActivityIndex(): Int {
        // indexOf returns -1 when the stored name is not in startActivities, for example
        // "Newsfeed" once the newsfeed flag is off.
        return startActivities.indexOf(userSettings.userStartActivity)
    }

    override fun getStartActivityIndex(): Int {
        return startActivities.indexOf(userSettings.userStartActivity)
    }

    override fun setActivityIndex(index: Int) {
        // An out-of-range index such as -1 or 4 falls back to "MyLibrary". The name and the reset
        // of "user_start_activity_ask" to 0 share one editor, so a single apply stores both.
        val activity = startActivities.getOrNull(index) ?: DEFAULT_START_ACTIVITY
        val editor = userSettings.prefs.edit()
        editor.putString("user_start_activity", activity)
        editor.putInt("user_start_activity_ask", 0)
        editor.apply()
    }

    companion object {
        private const val DEFAULT_START_ACTIVITY = "MyLibrary"
    }
}
