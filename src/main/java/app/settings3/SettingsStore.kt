package app.settings3

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils

import androidx.core.content.edit

import app.di.AppComponent3

import events.IxnoTorEvent

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortOrder

import time.TimeProvider

import dimens.DeviceUtils

import java.io.File

import preferences.putValue

import logging.Logger2

import books.LineHeight
import books.TextAlignment

import reactive.ValueRelay

import app.mirovik.presenter.AutoTranslationLanguagePair

class SettingsStore constructor(
    val context: Context,
    private val config: AppConfig,
    val buildInfo: DeviceIdentity,
) {
    companion object {
        val showAccordionDefault = DeviceUtils.screenSizeCategory > 3
        val postponeSleepOptions = longArrayOf(0L, 15 * 1000L, 30 * 1000L, 60 * 1000L, 2 * 60 * 1000L, 5 * 60 * 1000L)
    }

    private val debuggable = context.applicationInfo.run {
        (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    } || config.isBeta

    @JvmField
    val prefs = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
    /** The same preferences as prefs, for the Java readers. */
    fun getPrefs(): android.content.SharedPreferences = prefs
    /** The same preferences as prefs, under the name most readers use. */
    @JvmField
    val preferences: android.content.SharedPreferences = prefs
    /** The same preferences, for the readers that ask through the getter. */
    fun getPreferences(): android.content.SharedPreferences = prefs
    /** The same preferences, under the name the translation picker reads. */
    @JvmField
    val sharedPreferences: android.content.SharedPreferences = prefs
    val tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE)
    val viewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE)
    val statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE)

    val isDebugMode
        get() = prefs.getBoolean("debug_mode", debuggable)

    /** Whether the reader runs full screen (the settings screen writes "full_screen"). */
    val fullScreen
        get() = prefs.getBoolean("full_screen", false)

    val isUseLocalTts
        get() = prefs.getBoolean("use_local_tts", config.readingSettings.localTTSDefault)

    val isDataAccessWifi
        get() = prefs.getBoolean("data_access_wifi", true)

    val userStartActivity: String
        get() {
            // Any stored start screen outside this list falls back to "LocalStore", not to the
            // catalog-mode default.
            val validActivities = arrayOf("Newsfeed", "MyLibrary", "LocalStore", "MyPublications")
            // Catalog mode 0 starts on "Newsfeed"; any other mode starts on "MyLibrary".
            val defaultStartActivity = config.catalogSettings.defaultAppPanel.let {
                if (it == 0) validActivities[0] else validActivities[1]
            }
            return prefs.getString("user_start_activity", defaultStartActivity).takeIf {
                validActivities.contains(it)
            } ?: validActivities[2]
        }

    val textViewScaleNative: Int
        get() = prefs.getInt("text_view_scale_native", 0)

    val localStoreSort: SortOrder
        get() {
            // A missing or empty stored value skips parsing; an unknown enum name is logged and
            // also treated as unset.
            val propertyVal = (if (prefs.contains("localstore_sort") && !TextUtils.isEmpty(
                    prefs.getString("localstore_sort", "")
                )
            ) {
                try {
                    val name = prefs.getString("localstore_sort", "")!!
                    SortOrder.valueOf(name)
                } catch (e: Throwable) {
                    Logger2.log(e)
                    null
                }
            } else null)
            // The resource default is parsed the same way, and Rate is the final fallback when
            // both sources fail.
            val property = propertyVal ?: try {
                SortOrder.valueOf(context.getString(R.string.local_store_sort_by))
            } catch (e: Throwable) {
                Logger2.log(e)
                null
            }
            return property ?: SortOrder.Rate
        }

    val isOnboardingPassed get() = statePrefs.getBoolean("is_onboarding_passed", false)

    val showOnboardingExperimentState: Boolean
        get() = statePrefs.getBoolean("show_onboarding_experiment_state", false)

    val isNewArticleView
        get() = config.featureFlags.isNewsfeedEnabled && prefs.getBoolean(
            "new_article_view",
            config.context.getString(R.string.smart_flow_default).toBoolean()
        )

    /**
     * These vars are read once at construction; assigning them does not write back to prefs.
     */
    var showHighlightFullScreen: Boolean = prefs.getBoolean("show_highlight_full_screen", true)

    var postponeSleep: Long = prefs.getLong("postpone_sleep", 5 * 60 * 1000L)

    var theme: Int = prefs.getInt("theme", config.oemBuildParams.defaultTheme)

    var isSingleTapZoom: Boolean =
        prefs.getBoolean("single_tap_zoom", config.readingSettings.singleTapZoomDefault)

    /**
     * An empty stored path means no directory is selected.
     */
    var selectedDir: File? = prefs.getString("selected_dir", "").takeIf { !TextUtils.isEmpty(it) }
        ?.let { File(it) }

    var pushId: String? = prefs.getString("push_id", "")

    var showAccordionAuto: Boolean = prefs.getBoolean(
        "show_accordion_auto", showAccordionDefault
    )

    init {
        // Book reader preferences are read here but their values are not kept
        prefs.getString("books_font_family", "default")
        prefs.getInt("books_font_size", 125)
        prefs.getString("books_reading_mode", "day")
        prefs.getString("books_spread_mode", "auto")
        prefs.getString("books_text_alignment", TextAlignment.LEFT.name)
        prefs.getFloat("books_line_height", LineHeight.MEDIUM.value)
    }

    /** Whether the app works online with the account (the settings screen's account switch). */
    val isOnline get() = prefs.getBoolean("online", true)

    /** The reader's page slider shows page thumbnails (read when a slider is made). */
    @JvmField val thumbnailsEnabled = viewPrefs.getBoolean("page_slider_thumbnails", true)

    /** A tap on the page keeps its zoom when it shows the toolbar again. */
    @JvmField val keepZoom = viewPrefs.getBoolean("keep_zoom", true)

    /** A choice the user made (forced) is marked as such beside the value. */
    fun setOnline(value: Boolean, isForceSet: Boolean) {
        prefs.edit {
            putBoolean("online_manually", isForceSet)
            putBoolean("online", value)
        }
    }

    /** Text to speech reads with the device's own voice (the listen button). */
    val isTtsEnabled get() = isUseLocalTts

    /** The article view of the reader's text flow (the settings' article view switch). */
    fun isPelriDorEnabled() = isNewArticleView

    /** The server's replies are logged in full while the debug mode is on. */
    fun isLoggingEnabled() = isDebugMode

    /** The tab the app lands on after sign-in or registration (the start screen setting). */
    fun getLandingTab(): String = userStartActivity

    /** Whether the welcome screen is still to be shown; the personal info editor clears it. */
    fun setOnWelcome(value: Boolean) {
        statePrefs.putValue("on_welcome", value)
    }

    /** Whether the welcome mark still waits unread: set until the personal info editor clears it (setOnWelcome). */
    fun hasUnread() = statePrefs.getBoolean("on_welcome", true)

    /** The app's one auto-translation repository (the component's, getTracker()). */
    val autoTranslationRepository: app.mirovik.presenter.AutoTranslationRepository
        get() = app.di.ComponentHolder.getInstance().tracker

    fun setOnboardingExperimentState(shouldShowExperiment: Boolean) {
        statePrefs.putValue("show_onboarding_experiment_state", shouldShowExperiment)
    }

    /**
     * Only true is stored; false removes the per-cid key so the absent default applies.
     */
    fun setForceDoublePageMode(cid: String, isForceDoublePage: Boolean) {
        viewPrefs.edit {
            val key = "force_double_page_mode_cid".plus(cid)
            if (isForceDoublePage) {
                putBoolean(key, true)
            } else {
                remove(key)
            }
        }
    }

    fun setSinglePageMode(cid: String, isSinglePage: Boolean) {
        viewPrefs.edit {
            val key = "single_page_mode_cid".plus(cid)
            if (isSinglePage) {
                putBoolean(key, true)
            } else {
                remove(key)
            }
        }
    }

    fun setIxnoTor(value: Boolean, isForceSet: Boolean) {
        // The previous value is read before the edit so that the change check compares against the
        // old state.
        val changed = prefs.getBoolean("auto_delivery", false) != value
        // A manual (forced) setting locks the flag, so non-forced calls are ignored until a forced
        // call rewrites it; a forced call marks it manual again.
        if (!(!isForceSet && prefs.getBoolean("auto_delivery_manually", false))) {
            prefs.edit {
                putBoolean("auto_delivery_manually", isForceSet)
                putBoolean("auto_delivery", value)
            }
            // The event is posted only on an actual value change, and only when the write was
            // allowed.
            if (changed) ValueRelay.DEFAULT.emit(IxnoTorEvent())
        }
    }

    /** The outside sign-in's reply asked for the directive screen (directive "1"): kept until it is shown. */
    fun setDirectiveRequired(required: Boolean) {
        statePrefs.putValue("directive_required", required)
    }

    /** The library sign-in's page asked to complete the profile; cleared when the sign-in ends. */
    fun setProfileCompletionPending(pending: Boolean) {
        statePrefs.putValue("profile_completion_pending", pending)
    }

    /** The library sign-in received the directive with its token (directive "1"). */
    fun setDirectiveReceived(received: Boolean) {
        statePrefs.putValue("directive_received", received)
    }

    fun setRequestUserInfo(value: Boolean) {
        prefs.putValue("request_user_info", value)
    }

    fun saveCurrentVersionInstalledTime() {
        prefs.apply {
            edit().putString(
                "current_version_installed_time",
                buildInfo.versionName + "|" + System.currentTimeMillis()
            ).apply()
            // Resetting the last-ask time to 0 restarts that check for the new version.
            edit().putLong("current_version_last_time_ask", 0L).apply()
        }
    }

    fun setNeedShowOnboardingIntro(needShow: Boolean) {
        statePrefs.putValue("need_show_onboarding_intro", needShow)
    }

    /** Whether the onboarding intro is still to be shown; the onboarding status clears it. */
    var needShowOnboardingIntro: Boolean
        get() = statePrefs.getBoolean("need_show_onboarding_intro", false)
        @JvmName("needShowOnboardingIntroValue")
        set(value) = setNeedShowOnboardingIntro(value)

    fun isOnboardingFinishedBannerNeeded(order: String): Boolean {
        return statePrefs.getBoolean("need_show_onboarding_finished_banner" + order, false)
    }

    /**
     * The first call only stamps both dates; later calls advance the rotation date and, during the
     * onboarding experiment, alternate which banner date moves to today.
     */
    fun updateBannerRotation() {
        val lastRotationTimestamp = statePrefs.getLong("start_banner_rotation_date", 0)
        val currenTimestamp = System.currentTimeMillis()

        // Zero means rotation has never started, since the stored default is 0.
        if (lastRotationTimestamp == 0L) {
            val date = TimeProvider.currentTimeMillis()
            statePrefs.edit().putLong("start_show_try_onboarding_banner_date", date).apply()
            statePrefs.edit().putLong("start_banner_rotation_date", date).apply()
        } else {
            if (currenTimestamp > lastRotationTimestamp) {
                val today = TimeProvider.currentTimeMillis()
                statePrefs.edit().putLong("start_banner_rotation_date", today).apply()

                val lastTrySubscribedTimestamp = statePrefs.getLong("start_show_trial_banner_date", 0)
                val lastTryOnboardingTimestamp = statePrefs.getLong("start_show_try_onboarding_banner_date", 0)

                if (showOnboardingExperimentState && !isOnboardingPassed) {
                    if (currenTimestamp > lastTrySubscribedTimestamp && currenTimestamp > lastTryOnboardingTimestamp) {
                        // The banner shown most recently gives way: the older of the two dates is
                        // the one left alone while the other is refreshed.
                        if (lastTrySubscribedTimestamp > lastTryOnboardingTimestamp) {
                            statePrefs.edit().putLong("start_show_try_onboarding_banner_date", today).apply()
                        } else {
                            statePrefs.edit().putLong("start_show_trial_banner_date", today).apply()
                        }
                    }
                }
            }
        }
        AppComponent3.getOrNull()
    }

    /** The build's onboarding settings, as the start hands them over before [refresh]. */
    var onboarding: AppConfig.OnboardingSettings = config.onboardingSettings
        private set

    fun setOnboardingSettings(settings: AppConfig.OnboardingSettings) {
        onboarding = settings
    }

    /** At start: seeds the onboarding flags of this install and the banner rotation. */
    fun refresh() = initOnboardingFlags()

    fun initOnboardingFlags() {
        // Flags are seeded only once; existing values survive later launches even if the build
        // changes again.
        if (!statePrefs.contains("need_show_onboarding")) {
            // A changed build means an update, so the full onboarding is skipped and only the
            // intro is shown.
            statePrefs.putValue("need_show_onboarding", !buildInfo.appBuildChanged)
        }
        if (!statePrefs.contains("need_show_onboarding_intro")) {
            setNeedShowOnboardingIntro(buildInfo.appBuildChanged)
        }
        updateBannerRotation()
    }

    fun addUnseenTips(tipsList: ArrayList<String>, tips: Array<String>) {
        if (tips.isNotEmpty()) {
            tips.forEach { tip ->
                if (!tipsList.contains(tip) && !tipsPrefs.getBoolean(tip, false)) {
                    tipsList.add(tip)
                }
            }
        }
    }

    val autoCleanupDays: Int
        get() = prefs.getInt("auto_cleanup", config.settingsOptions.autoCleanupDefault)

    /** The back issues kept per title (the cleanup setting; -1 never cleans up), as the library's menu names it. */
    fun keepNumberOfBackIssues(): Int = autoCleanupDays

    /** The same setting as the library's pruning reads it (0 or less keeps all). */
    fun getMaxIssuesPerTitle(): Int = autoCleanupDays

    /** The radio (articles read aloud) is off in this build (its settings leave radio unsupported). */
    fun isRadioDisabled(): Boolean = config.restrictions.radioDisabled

    /**
     * Data use is restricted now: limited to Wi-Fi (the data access setting) and not on Wi-Fi.
     * (Mended: it gave the setting alone, so on Wi-Fi the callers' online work, an article's vote
     * and the reader's page metadata, was never done.)
     */
    fun isRestricted(): Boolean = isDataAccessWifi && !app.core.NetworkUtils.isOnWifi()

    /** The user may comment: comments are posted under a registered account, signed in online. */
    fun isCommentingEnabled(): Boolean = AppComponent3.current().serviceManager.hasOnlineRegisteredUser()

    enum class ThemeMode {
        LIGHT, DARK, SYSTEM
    }

    /**
     * Labels are indexed by ThemeMode ordinal, so the array size must match the enum.
     */
    fun getThemeLabels(): Array<CharSequence?> = arrayOfNulls<CharSequence>(3).apply {
        this[ThemeMode.LIGHT.ordinal] = context.getString(R.string.theme_light)
        this[ThemeMode.DARK.ordinal] = context.getString(R.string.theme_dark)
        this[ThemeMode.SYSTEM.ordinal] = context.getString(R.string.theme_system)
    }

    val postponeSleepIndex: Int
        get() = postponeSleepOptions.indexOf(postponeSleep).let { if (it >= 0) it else 0 }

    val postponeSleepLabels: Array<CharSequence?>
        get() = arrayOfNulls<CharSequence>(postponeSleepOptions.size).apply {
            for (i in indices) {
                val value = postponeSleepOptions[i]
                this[i] = if (value == 0L) context.getString(R.string.postpone_sleep_system) else {
                    // For example, 120000 ms gives 120 s, which is 2 minutes; 30000 ms stays in
                    // seconds.
                    val seconds = value / 1000
                    if (seconds < 60) {
                        context.getString(R.string.seconds, seconds)
                    } else {
                        val minutes = (seconds / 60).toInt()
                        if (minutes == 1) context.getString(R.string.minutes_one)
                        else context.getString(R.string.minutes, minutes)
                    }
                }
            }
        }

    /**
     * Entries are "a-b" strings; any entry without exactly one '-' is dropped, such as one with a
     * hyphenated language tag.
     */
    val autoTranslationPairs: HashSet<AutoTranslationLanguagePair>
        get() = statePrefs.getStringSet("auto_translation_pairs", HashSet())
            ?.mapNotNull {
                val split = it.split('-')
                return@mapNotNull if (split.count() == 2) AutoTranslationLanguagePair(
                    split[0],
                    split[1]
                ) else null
            }?.toHashSet() ?: HashSet()

    /**
     * The set is rebuilt from parsed pairs, so malformed stored entries are discarded on any
     * removal.
     */
    fun removeAutoTranslationPair(pair: AutoTranslationLanguagePair) {
        statePrefs.edit()
            .putStringSet("auto_translation_pairs",
                autoTranslationPairs.filterNot { it == pair }.mapTo(HashSet()) { it.toString() })
            .apply()
    }
}
