/*
 * Reads the build's resource values once, when constructed, into a set of mutable settings groups
 * that the rest of the app reads through one AppConfig instance. The init block first writes
 * device and app facts into ReadingSession. It then builds the groups in a fixed order: build
 * identity and mode come first, because later flags depend on the offline, SDK and simplified SDK
 * modes, and features, navigation, catalog, settings, analytics, about, reading, OEM parameters,
 * onboarding and advertising follow. Once every group exists, init works out the news feed source
 * and copies a few values from one group to another. The get() properties below the init block
 * build small view objects from the groups' current values on each read, while the @JvmField
 * properties read their resources only once. Enums with a fromValue method turn raw resource text
 * into cases and fall back to a default when nothing matches.
 */
package app.settings3

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import analytics4.ReadingSession
import app.catalog.Language
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.JsonObject
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import instantapp.InstantAppUtils
import timber.log.Timber
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Constructing this needs a Context whose resources define every string and bool named below.
 * Kotlin runs property initializers and init blocks in the order they appear in the source. So
 * fields declared above init are ready inside it, while locale, subscriptions, purchase, display,
 * downloads and tips, declared below it, get their values only after init finishes. Any resource
 * read with toInt whose text is not a plain integer throws NumberFormatException and aborts the
 * whole construction.
 */
class AppConfig(val context: Context) {

    val appName: String = context.getString(R.string.app_name)
    val appBuild: AppBuild
    val isBeta = context.resources.getBoolean(R.bool.is_beta)
    val appMode: AppMode
    /**
     * Java callers read this as a plain field, not through a getter. The object itself stays
     * mutable, and its isEnabled flag is filled in only at the end of init.
     */
    @JvmField
    val sdkMode: SdkModeOptions
    /**
     * These flags are already combined with the app modes. For example, newsfeed, smart search,
     * user channel and bookmarks come out false in offline mode whatever their own resources say.
     */
    val featureFlags: FeatureFlags
    val navigationOptions: NavigationOptions
    val settingsOptions: SettingsOption
    val analyticsSettings: AnalyticsSettings
    val catalogSettings: CatalogSettings
    val aboutInfoSettings: AboutInfoSettings
    val readingSettings: ReadingSettings
    val oemBuildParams: OemBuildParams
    val onboardingSettings: OnboardingSettings
    val experimentSettings: ExperimentSettings
    val advertisementSettings: AdvertisementSettings
    val publicationsHubBannersSettings: PublicationsHubBannersSettings
    /** Switches of the debug build; none is on in a release. */
    val debug = DebugSettings()
    val branding: Branding
    val categories = CategoriesSettings()
    /** The translation badge lets the reader pick another language unless this is switched off. */
    val translationSettings = TranslationSettings()

    /**
     * The steps must keep this order. appMode's locals gate many later flags. featureFlags must
     * exist before skipLibraryHubPage reads it. oemBuildParams must exist before the news feed
     * source is worked out and before onboarding reads singleTitleMode. Every group must exist
     * before the cross-group copies at the end. The compiler requires each val group to be
     * assigned exactly once along this path.
     */
    init {
        // This runs before any settings are read, so ReadingSession's JSON blocks are already
        // written even if a later resource parse throws. It uses only context and DeviceUtils, not
        // any settings group.
        collectDeviceInfo()

        // This is true only when Play services report ConnectionResult.SUCCESS for the version
        // this app was built against. Any other result counts as unavailable. It turns off Google
        // Play billing here and the hotspot map further down.
        val gps = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS

        // The build is recognised by prefixes of the app_id resource using startsWith, so an id
        // that adds a suffix to a prefix still matches. None of the three prefixes is the start of
        // another, so at most one of the three flags can be true.
        val appId = context.getString(R.string.app_id)
        val isKioskoymas = appId.startsWith("com.evsanor.kioskoymas.android.hc")
        val isFt = appId.startsWith("com.ft.ftepaper.android")
        val isTimesUK = appId.startsWith("uk.co.thetimes.epaper")
        appBuild = AppBuild(
                isKyoskoymas = isKioskoymas,
                isFinancialTimes = isFt,
                isTimesUK = isTimesUK)

        // These resource flags make up the app mode. isOffline and isSdkSimplified are reused
        // straight away below to switch features off, and isSdk to hide the hotspot map.
        val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)
        val isInstantApp = InstantAppUtils.isInstantApp(context)
        val isOffline = context.resources.getBoolean(R.bool.offline_mode)
        val isSdk = context.resources.getBoolean(R.bool.sdk_mode)
        val isSdkSimplified = context.resources.getBoolean(R.bool.sdk_simplified)
        // isDebug tests the FLAG_DEBUGGABLE bit of the installed application's flags, so it
        // follows the manifest's debuggable setting rather than a resource.
        appMode = AppMode(
                isSmartEdition = isSmartEdition,
                isInstantApp = isInstantApp,
                isOfflineMode = isOffline,
                isSdkMode = isSdk,
                isSdkSimplifiedMode = isSdkSimplified,
                isDebug = (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        // A publisher's own edition carries the publisher's brand, not the app maker's.
        branding = Branding(whiteLabeled = isSmartEdition)

        // The SDK options are read in every build, even when sdk_mode is off. Whether they apply
        // is carried by sdkMode.isEnabled, which is copied from appMode at the end of init.
        val allowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account)
        val disableSuggestInstallPressreader = context.resources.getBoolean(R.bool.sdk_disable_suggest_install_pressreader)
        val showHomeFeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button)
        val showCatalogButton = context.resources.getBoolean(R.bool.sdk_catalog_button)
        val showMyLibraryButton = context.resources.getBoolean(R.bool.sdk_mylibrary_button)
        val showAccountsButton = context.resources.getBoolean(R.bool.sdk_accounts_button)
        val showSettingsButton = context.resources.getBoolean(R.bool.sdk_settings_button)
        val showBookmarksButton = context.resources.getBoolean(R.bool.sdk_bookmarks_button)
        val showExitButton = context.resources.getBoolean(R.bool.sdk_exit_button)
        val exitButtonText = context.getString(R.string.sdk_exit_button_text)
        // sdk_auth_type is read and parsed inside the lambda, once for each enum case it is
        // compared with. Text that is not a number throws. "0" gives JWT and "1" gives
        // ServiceName, while a number matching no case, such as 5, leaves authType null.
        val authType = AuthType.values().firstOrNull {
            it.value == context.getString(R.string.sdk_auth_type).toInt()
        }
        sdkMode = SdkModeOptions(
                allowAddAccount = allowAddAccount,
                disableSuggestInstallPressReader = disableSuggestInstallPressreader,
                showExitButton = showExitButton,
                showHomeFeedButton = showHomeFeedButton,
                showCatalogButton = showCatalogButton,
                showMyLibraryButton = showMyLibraryButton,
                showAccountsButton = showAccountsButton,
                showSettingsButton = showSettingsButton,
                showBookmarksButton = showBookmarksButton,
                exitButtonText = exitButtonText,
                authType = authType)

        // String.toBoolean is true only for "true" in any mix of upper and lower case. Any other
        // text, including an empty string or "1", reads as false, so a misspelt value turns the
        // feature off without an error.
        val socialSignin = context.getString(R.string.enable_social_signin).toBoolean()
        val pianoSignin = context.getString(R.string.enable_piano_signin).toBoolean()
        val gigya = context.getString(R.string.gigya_enabled).toBoolean()
        // Both the module-included bool and the enabled string must be true. Turning on only the
        // string in a build without the module has no effect.
        val pelriDor = (context.resources.getBoolean(R.bool.smart_flow_module_included)
                && context.getString(R.string.smart_flow_enabled).toBoolean())
        val interestSearch = context.getString(R.string.is_interest_search_enabled).toBoolean()
        val smartSearch = context.getString(R.string.smart_search_enabled).toBoolean() && !isOffline
        val userChannel = context.getString(R.string.user_channel_enabled).toBoolean() && !isOffline
        // All three conditions must hold: the string switch; a device allowed either by
        // newsfeed_enabled_phone or by DeviceUtils.screenSizeCategory being at least 3; and not
        // offline. Example: switch true, phone flag false and category 2 gives false. The same
        // with category 3 gives true, unless the app is offline.
        val newsfeed = (context.getString(R.string.newsfeed_enabled).toBoolean()
                && (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || DeviceUtils.screenSizeCategory >= 3) && !isOffline)
        // Bookmarks are off in offline mode and in simplified SDK mode. skipLibraryHubPage and
        // articleSettings.readLaterEnabled follow this combined result, not the raw resource.
        val bookmarks = context.getString(R.string.bookmarks_enabled).toBoolean() && !isOffline && !isSdkSimplified
        val bookmarksSets = context.getString(R.string.bookmarks_dialog_enabled).toBoolean()
        val bookmarksPageSets = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean()
        // This is the rate_us_disable resource, stored as rateUsPromptDisabled, so true here means
        // the prompt is switched off.
        val rateUs = context.getString(R.string.rate_us_disable).toBoolean()
        // This needs both the enable_google_play bool and working Play services from gps. The
        // result feeds the billing and config.billingEnabled views further down.
        val googlePlay = context.resources.getBoolean(R.bool.enable_google_play) && gps
        val hotspots = context.getString(R.string.hotspots_enable).toBoolean()
        val favourites = (context.getString(R.string.favourites_enabled).toBoolean()
                && !isSdkSimplified)
        val brazeCards = context.getString(R.string.braze_cards_enabled).toBoolean()
        // Sharing is hidden when the resource says so or in simplified SDK mode. Here that mode
        // can only hide sharing, never show it. The comments view further down reads this value as
        // hideCommentShare.
        val hideSharing = (context.getString(R.string.hide_sharing).toBoolean() ||
                isSdkSimplified)
        val vote = context.getString(R.string.vote_enabled).toBoolean()
        val comments = (context.getString(R.string.comments_enabled).toBoolean() &&
                !isSdkSimplified)
        val beacons = context.getString(R.string.beacons_enabled).toBoolean()
        val translate = context.getString(R.string.translate_enabled).toBoolean()
        // The comma-separated list is split, trimmed and lowercased with Locale.US, so the result
        // does not depend on the device language. Example: " A1, b2 " becomes ["a1", "b2"]. An
        // empty resource gives a list holding one empty string, not an empty list.
        val screenshot = context.getString(R.string.screenshot_disabled_cid)
                .split(",")
                .map { it.trim().lowercase(Locale.US) }
        val hideRegister = context.getString(R.string.hide_register).toBoolean()
        val isFeedbackShowSupport = context.getString(R.string.pref_feedback_show_support).toBoolean()
        val isThemeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean()
        val useSystemRateUs = context.getString(R.string.use_system_rateus).toBoolean()
        val disabledHyphenation = context.getString(R.string.hyphenation_disabled).toBoolean()
        // Like every toInt call in init, these two throw if the resource is not a plain integer,
        // so an empty value stops construction.
        val autoTranslationFlows = context.getString(R.string.auto_translation_flows).toInt()
        val autoTranslationPairsLimit = context.getString(R.string.auto_translation_pairs_limit).toInt()
        val showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean()
        val isIapAllowed = context.getString(R.string.is_iap_allowed).toBoolean()
        val isDeleteAccountAvailable = context.getString(R.string.is_delete_account_available).toBoolean()
        val isReaderExternalLinksEnabled = context.resources.getBoolean(R.bool.reader_external_links_enable)
        val paymentDirect = context.getString(R.string.enable_direct_payment).toBoolean()
        val isGooglePlayIapEnabled = context.getString(R.string.google_play_iap_enabled).toBoolean()
        val useAnimatedSplashLogo = context.getString(R.string.use_animated_splash_logo).toBoolean()
        val isOnlineServicesCatalogEnabled = context.resources.getBoolean(R.bool.is_online_services_catalog_enabled)
        // Named arguments make the order of the arguments irrelevant. isNewPaymentFlowEnabled is
        // not passed and keeps its default of false, so isLegacyPaymentEnabled reads true. The
        // body flags, such as isBundlesEnabled, are filled in only at the end of init.
        featureFlags = FeatureFlags(
                isPelriDorEnabled = pelriDor,
                isInterestSearchEnabled = interestSearch,
                isSmartSearchEnabled = smartSearch,
                isNewsfeedEnabled = newsfeed,
                isBookmarksEnabled = bookmarks,
                isBookmarksDialogEnabled = bookmarksSets,
                isBookmarksPageSetsEnabled = bookmarksPageSets,
                rateUsPromptDisabled = rateUs,
                isGooglePlayEnabled = googlePlay,
                isUserChannelEnabled = userChannel,
                isHideSharing = hideSharing,
                isVoteEnabled = vote,
                isCommentsEnabled = comments,
                isHotspotsEnable = hotspots,
                isBeaconsEnabled = beacons,
                isTranslateEnabled = translate,
                isSocialSigninEnabled = socialSignin,
                isPianoSigninEnabled = pianoSignin,
                isGigyaEnabled = gigya,
                isFavouriteEnabled = favourites,
                isBrazeCardsEnabled = brazeCards,
                screenshotDisabledCids = screenshot,
                isHideRegister = hideRegister,
                isShowCustomerSupport = isFeedbackShowSupport,
                isThemeSwitchingEnabled = isThemeSwitchingEnabled,
                useSystemRateUs = useSystemRateUs,
                hyphenationDisabled = disabledHyphenation,
                autoTranslationFlows = autoTranslationFlows,
                autoTranslationLimit = autoTranslationPairsLimit,
                showIssuesAutoCleanupOption = showIssuesAutoCleanupOption,
                isIapAllowed = isIapAllowed,
                isDeleteAccountAvailable = isDeleteAccountAvailable,
                isReaderExternalLinksEnable = isReaderExternalLinksEnabled,
                enableDirectPayment = paymentDirect,
                googlePlayIapEnabled = isGooglePlayIapEnabled,
                useAnimatedSplashLogo = useAnimatedSplashLogo,
                isOnlineServicesCatalogEnabled = isOnlineServicesCatalogEnabled)

        // Help and the hotspot map are both turned off in offline mode. The map also needs Play
        // services and is never offered in SDK mode, even when its resource is true.
        val help = !isOffline && context.getString(R.string.help_enabled).toBoolean()
        val hotspotMap = (context.getString(R.string.hotspot_map_enable).toBoolean() &&
                !isSdk && !isOffline && gps)
        val settingsToolbar = context.resources.getBoolean(R.bool.settings_toolbar_enabled)
        // settings_catalog_enable becomes navigationOptions.isCatalogEnabled. isCatalogVisible,
        // home.hideCatalog and publications.useCatalog all read that field.
        val settingsCatalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean()
        navigationOptions = NavigationOptions(
                isHelpEnabled = help,
                isHotSpotMapEnabled = hotspotMap,
                isSettingsToolbarEnabled = settingsToolbar,
                isCatalogEnabled = settingsCatalogEnabled)

        val defaultAppPanel = context.getString(R.string.default_app_panel).toInt()
        val booksSection = context.resources.getBoolean(R.bool.catalog_books_section)
        val usePublicationDetails = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen)
        val presentIssueAsExemplar = context.getString(R.string.present_issue_as_exemplar).toBoolean()
        val isPublicationListAsArchive = context.getString(R.string.publication_list_as_archive).toBoolean()
        val isNonContextualSearchEnabled = context.getString(R.string.non_contextual_search_enabled).toBoolean()
        val issueOpenOrderIfNotDownloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean()
        // The kiosk build refreshes every 15 * 60 * 1000 = 900000 ms, which is 15 minutes. All
        // other builds use one day, 86400000 ms, which still fits the Int field.
        val updateInterval = if (appBuild.isKyoskoymas) 15 * 60 * 1000 else TimeUnit.DAYS.toMillis(1).toInt()
        val issueOpenOrderAllowDirectOpen = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean()
        val issueBalanceAlert = context.getString(R.string.issue_balance_alert).toInt()
        // This is kept as the raw resource text. Unlike the cid lists elsewhere in init, it is not
        // split, trimmed or lowercased.
        val cidPrivilege = context.getString(R.string.priv_sort_cids)
        val isShowTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)
        val booksResetInterval = context.resources.getString(R.string.books_reset_interval).toInt()
        catalogSettings = CatalogSettings(
                defaultAppPanel = defaultAppPanel,
                booksSection = booksSection,
                usePublicationDetailsAsOrderView = usePublicationDetails,
                presentIssueAsExemplar = presentIssueAsExemplar,
                publicationListAsArchive = isPublicationListAsArchive,
                nonContextualSearchEnabled = isNonContextualSearchEnabled,
                issueOpenOrderIfNotDownloaded = issueOpenOrderIfNotDownloaded,
                issueOpenOrderAllowDirectOpen = issueOpenOrderAllowDirectOpen,
                updateInterval = updateInterval,
                issueBalanceAlert = issueBalanceAlert,
                cidPrivilege = cidPrivilege,
                isShowTrialAlert = isShowTrialAlert,
                booksResetInterval = booksResetInterval)

        // This resource value always replaces the class default of -1 on this path, so that
        // default applies only to a SettingsOption built somewhere else.
        val settingsAutoCleanupDefault = context.getString(R.string.settings_autocleanup_default).toInt()
        val prefFeedbackEmail = context.getString(R.string.pref_feedback_email)
        val prefFeedbackPhoneNumber = context.getString(R.string.pref_feedback_phone_number)
        val settingsInfoEnabled = context.getString(R.string.settings_info_enable).toBoolean()
        val settingsTipsEnabled = context.getString(R.string.settings_tips_enable).toBoolean()
        val isBackgroundUpdatesEnabled = context.getString(R.string.settings_background_updates_enable).toBoolean()
        val isDataStoragePathEnabled = context.getString(R.string.settings_data_storage_path_enable).toBoolean()
        val isSmartZoomEnabled = context.getString(R.string.settings_smart_zoom_enable).toBoolean()
        val isFullscreenEnabled = context.getString(R.string.settings_fullscreen_enable).toBoolean()
        val isFullscreenHighlightsEnabled = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean()
        val isPostponeSleepEnabled  = context.getString(R.string.settings_postpone_sleep_enable).toBoolean()
        val isAccountManagementEnabled = context.getString(R.string.settings_account_management_enable).toBoolean()
        val isDeviceAccountManagementEnabled = context.getString(R.string.settings_device_account_management_enable).toBoolean()
        val isRadioSupport = context.getString(R.string.radio_support).toBoolean()
        val isLocalTTSAvailable = context.getString(R.string.settings_local_tts_available).toBoolean()
        // At the end of init this is also copied into featureFlags.isSubscriptionStatusEnabled, as
        // a one-time copy.
        val isSubscriptionChangeAllowed = context.getString(R.string.settings_subscription_change_enable).toBoolean()
        val isCreditCardManagementEnabled = context.getString(R.string.settings_creditcard_management_enable).toBoolean()
        val showTimeLimitedLicenseDialog = context.getString(R.string.show_time_limited_license_dialog).toBoolean()
        settingsOptions = SettingsOption(
                isInfoEnabled = settingsInfoEnabled,
                isTipsEnabled = settingsTipsEnabled,
                isDataStoragePathEnabled = isDataStoragePathEnabled,
                isBackgroundUpdatesEnabled = isBackgroundUpdatesEnabled,
                isSmartZoomEnabled = isSmartZoomEnabled,
                isFullscreenEnabled = isFullscreenEnabled,
                isFullscreenHighlightsEnabled = isFullscreenHighlightsEnabled,
                isPostponeSleepEnabled = isPostponeSleepEnabled,
                prefFeedbackEmail = prefFeedbackEmail,
                prefFeedbackPhoneNumber = prefFeedbackPhoneNumber,
                autoCleanupDefault = settingsAutoCleanupDefault,
                isAccountManagementEnabled = isAccountManagementEnabled,
                isDeviceAccountManagementEnabled = isDeviceAccountManagementEnabled,
                isRadioSupport = isRadioSupport,
                isLocalTTSAvailable = isLocalTTSAvailable,
                isSubscriptionChangeAllowed = isSubscriptionChangeAllowed,
                isCreditCardManagementEnabled = isCreditCardManagementEnabled,
                showTimeLimitedLicenseDialog = showTimeLimitedLicenseDialog)

        // The web id is kept as text. The three tracker keys and analyticsEnabled are read
        // directly inside the constructor call below.
        val enableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean()
        val sendUserIdAsUserProperty = context.getString(R.string.send_user_id_as_user_property).toBoolean()
        val googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id)
        analyticsSettings = AnalyticsSettings(
                googleAnalyticsWebId = googleAnalyticsWebId,
                isEnableGoogleAnalytics = enableGoogleAnalytics,
                isSendUserIdAsUserProperty = sendUserIdAsUserProperty,
                trackerKey = context.getString(R.string.analytics_tracker_key),
                partnerTrackerKey = context.getString(R.string.analytics_partner_tracker_key),
                publisherTrackerKey = context.getString(R.string.analytics_publisher_tracker_key),
                analyticsEnabled = context.getString(R.string.analytics_enabled).toBoolean())

        // getString never returns null, so the nullable fields of AboutInfoSettings always get
        // strings here, though a string may be empty.
        val privacyPolicyUrl = context.getString(R.string.privacy_policy_url)
        val legalUrl = context.getString(R.string.terms_of_use_url)
        val cookiePolicyUrl = context.getString(R.string.cookie_policy_url)
        val fairUsageText = context.getString(R.string.fair_usage)
        val facebookUrl = context.getString(R.string.facebook_url)
        val twitterUrl = context.getString(R.string.twitter_url)
        val instagramUrl = context.getString(R.string.instagram_url)
        val youtubeUrl = context.getString(R.string.youtube_url)
        aboutInfoSettings = AboutInfoSettings(
                facebookUrl = facebookUrl,
                twitterUrl = twitterUrl,
                instagramUrl = instagramUrl,
                youtubeUrl = youtubeUrl,
                privacyPolicyUrl = privacyPolicyUrl,
                legalUrl = legalUrl,
                cookiePolicyUrl = cookiePolicyUrl,
                fairUsage = fairUsageText)

        val enableWatermarks = context.getString(R.string.enable_watermarks).toBoolean()
        val watermarkFormat = context.getString(R.string.watermark_format)
        val toolbarPageViewButton = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean()
        val articleToolbarPlayButton = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean()
        val articleToolbarCopyButton = context.getString(R.string.article_toolbar_copy_enable).toBoolean()
        val articleHashsymbolInHashtag = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean()
        val isArticleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean()
        val localTTSDefault  = context.getString(R.string.reading_localtts_default).toBoolean()
        // min_article_length is stored in the field named minArticleWidth.
        val minArticleLength = context.getString(R.string.min_article_length).toInt()
        val showRelatedArticles = context.resources.getString(R.string.show_related_articles).toBoolean()
        // Simplified SDK mode switches the navigation panel off whatever the resource says.
        val navigationPanelEnabled = (context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean()
                && !isSdkSimplified)
        val showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean()
        val showLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean()
        val openArticleInSeparateFragment = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller)
        val singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean()
        val showSection = context.resources.getBoolean(R.bool.article_show_section)
        val showSectionForNewspaper = context.resources.getBoolean(R.bool.article_show_section_for_newspaper)

        // The resource is parsed with toInt once for each case it is compared with. "2" gives
        // RequiresSubscription. A number matching no case falls back to Free, but text that is not
        // a number throws.
        val articleAccessMode = ArticleAccessMode.values().firstOrNull {
            it.value == context.getString(R.string.channel_feed_article_access_mode).toInt()
        } ?: ArticleAccessMode.Free
        val channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean()
        val isZoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()
        val bookLocationDivider = context.resources.getString(R.string.book_location_divider).toInt()
        val tipsEnabled = context.resources.getString(R.string.newspaper_view_tips_enabled).toBoolean()
        // These four sizes replace the class defaults of 16, 14, 18 and 26. The build must define
        // each of these resources as an integer.
        val bodyTextDefaultSize = context.resources.getString(R.string.body_text_default_size).toInt()
        val authorTextDefaultSize = context.resources.getString(R.string.author_text_default_size).toInt()
        val subtitleTextDefaultSize = context.resources.getString(R.string.subtitle_text_default_size).toInt()
        val titleTextDefaultSize = context.resources.getString(R.string.title_text_default_size).toInt()
        val textScalingStep = context.resources.getString(R.string.text_scaling_step).toInt()
        val textScalingExponential = context.resources.getString(R.string.text_scaling_exponential).toBoolean()
        // Fields not passed here keep their class defaults: isOfflineActionsSupported false,
        // addCornerPageMenu false, pageviewImpressionThreshold 5000 and readTrackThreshold 0. The
        // pageMenu view below reads addCornerPageMenu.
        readingSettings = ReadingSettings(
                minArticleWidth = minArticleLength,
                isAddWatermark = enableWatermarks,
                watermarkFormat = watermarkFormat,
                isArticleToolbarPageViewButtonEnabled = toolbarPageViewButton,
                isArticleToolbarListenButtonEnabled = articleToolbarPlayButton,
                isArticleToolbarCopyEnabled = articleToolbarCopyButton,
                isArticleHashsymbolInHashtagEnabled = articleHashsymbolInHashtag,
                isArticleOnlineShowByLine = isArticleOnlineShowByLine,
                showSimilarArticle = showRelatedArticles,
                isNavigationPanelEnabled = navigationPanelEnabled,
                showBookmarkSection = showBookmarkSection,
                showLongTapMenuForEmptyArticle = showLongTapMenuForEmptyArticle,
                openArticleInSeparateFragment = openArticleInSeparateFragment,
                singleTapZoomDefault = singleTapZoomDefault,
                showSection = showSection,
                showSectionForNewspapers = showSectionForNewspaper,
                channelFeedArticleAccessMode = articleAccessMode,
                channelFeedArticleAccessModeTrial = channelFeedArticleAccessModeTrial,
                localTTSDefault = localTTSDefault,
                isZoomInOnPageViewSwitchEnabled = isZoomInOnPageViewSwitchEnabled,
                bookLocationDivider = bookLocationDivider,
                tipsEnabled = tipsEnabled,
                isPageEdgesEnabled = context.resources.getBoolean(R.bool.newspaper_view_page_edges_enabled),
                bodyTextDefaultSize = bodyTextDefaultSize,
                authorTextDefaultSize = authorTextDefaultSize,
                subtitleTextDefaultSize = subtitleTextDefaultSize,
                titleTextDefaultSize = titleTextDefaultSize,
                textScalingStep = textScalingStep,
                textScalingExponential = textScalingExponential)

        val publicationsHubBannersOrder = context.getString(R.string.pubhub_banners_order)
        publicationsHubBannersSettings = PublicationsHubBannersSettings(
                publicationsHubBannersOrder = publicationsHubBannersOrder)

        val publisherChannelId = context.getString(R.string.publisher_channel_id)
        val publisherPushTopicId = context.getString(R.string.publisher_push_topic_id)
        val homeCollectionId = context.getString(R.string.home_collection_id)
        val homeCollectionName = context.getString(R.string.home_collection_name)
        // mandatory_authentication feeds the account, userInfo and accountOptions views, each of
        // which is rebuilt from it on every read.
        val mandatoryAuthorization = context.getString(R.string.mandatory_authentication).toBoolean()
        val singleTitleMode = context.getString(R.string.single_title_mode).toBoolean()
        val usePublicationsForHome = context.getString(R.string.use_publications_for_home).toBoolean()
        val showFreeIcon = context.getString(R.string.show_free_icon).toBoolean()
        val showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean()
        val isShowLoginInSplash = context.getString(R.string.show_login_in_splash).toBoolean()
        val isOEMBundlesSupported = context.getString(R.string.bundles_support).toBoolean()
        // This list is normalized the same way as the screenshot list: split on commas, trimmed
        // and lowercased with Locale.US.
        val sampleIssuesCids = context.getString(R.string.sample_issues_cids)
                .split(",")
                .map { it.trim().lowercase(Locale.US) }
        val webRegistration = context.getString(R.string.web_registration).toBoolean()
        // This reads the same hide_register resource as hideRegister above, so
        // OemBuildParams.hideRegister and FeatureFlags.isHideRegister start out equal. They are
        // separate fields, so changing one later does not change the other.
        val hideRegisterOem = context.getString(R.string.hide_register).toBoolean()
        val registrationUrl = context.getString(R.string.registration_url)
        val updateAccountUrl = context.getString(R.string.web_update_account_url)
        val selectBestFrontImage = context.getString(R.string.select_best_front).toBoolean()
        val passwordRecoveryUrl = context.getString(R.string.password_recovery_url)
        // Text that is not a number becomes 0, which maps to None, not Unknown. Only -1, or a
        // number that matches no case such as 7, ends up as Unknown and triggers the source
        // selection after OemBuildParams is built.
        val newsFeedApiValue = context.getString(R.string.newsfeed_api).toIntOrNull() ?: 0
        val newsFeedApi = NewsFeedApi.values().firstOrNull {
            it.value == newsFeedApiValue
        } ?: NewsFeedApi.Unknown
        val autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt()
        val autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt()
        val isFreeApp = context.getString(R.string.is_free_app).toBoolean()
        val webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url)
        // featureFlags must already be built here. With bookmarks off, for example in offline
        // mode, the library hub page is always skipped.
        val skipLibraryHubPage = context.getString(R.string.skip_library_hub_page).toBoolean() || !featureFlags.isBookmarksEnabled
        val isChangePasswordEnabled = context.getString(R.string.is_change_password_enabled).toBoolean()
        val onlineUrl = context.getString(R.string.online_url)
        val onlineButtonTitle = context.getString(R.string.online_button_title)
        val onlineLocationString = context.getString(R.string.onlineview_location)
        // fromValue picks the case by its position in the enum, not by its name: "0" is More, "1"
        // is About and "2" is Unknown. Empty, out-of-range or non-numeric text gives Unknown.
        val onlineLocation = OnlineViewLocation.fromValue(onlineLocationString)
        val onlineViewParams = OnlineViewParams(
                onlineViewUrl = onlineUrl,
                onlineViewTitle = onlineButtonTitle,
                location = onlineLocation)

        val manageDevicesUrl = context.getString(R.string.manage_devices_url)
        val useManageDevicesUrl = context.getString(R.string.use_manage_devices_url).toBoolean()
        val checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean()
        val showGdprConsentBanner = context.getString(R.string.show_gdpr_consent_banner).toBoolean()
        val isPopupArticleViewAllowed = context.getString(R.string.is_popup_article_view_allowed).toBoolean()
        val isNavBarConfigExists = context.getString(R.string.is_nav_bar_config_exists).toBoolean()
        val pianoClientId = context.getString(R.string.piano_client_id)
        val oAuthIssuerUrl = context.getString(R.string.oauth_issuer_url)
        val oAuthClientId = context.getString(R.string.oauth_client_id)
        val oAuthScope = context.getString(R.string.oauth_scope)
        val pianoClientBaseUrl = context.getString(R.string.piano_client_base_url)
        val auth0ClientId = context.getString(R.string.com_auth0_client_id)
        val auth0Domain = context.getString(R.string.com_auth0_domain)
        val auth0Audience = context.getString(R.string.com_auth0_audience)
        val auth0Scope = context.getString(R.string.com_auth0_scope)
        val useAuth0SessionAndIdToken = context.getString(R.string.use_auth0_session_and_idtoken).toBoolean()
        val brazeApiKey = context.getString(R.string.braze_api_key)
        val appsFlyerApiKey = context.getString(R.string.apps_flyer_api_key)
        val appsFlyerInviteOneLinkKey = context.getString(R.string.apps_flyer_invite_one_link_key)
        val appsFlyerCustomDomain = context.getString(R.string.apps_flyer_custom_domain)
        val appsFlyerDeeplinkHost = context.getString(R.string.apps_flyer_deeplink_host)
        val appsFlyerShareUrl = context.getString(R.string.apps_flyer_share_url)
        val marfeelApiKey = context.getString(R.string.marfeel_api_key)
        val gigyaApiKey = context.getString(R.string.gigya_app_id)
        val comscorePublisherId = context.getString(R.string.comscore_publisher_id)
        val treasureDataApiKey = context.getString(R.string.treasure_data_api_key)
        val treasureDataDatabaseName = context.getString(R.string.treasure_data_database_name)
        val treasureDataTableName = context.getString(R.string.treasure_data_table_name)
        val gigyaScreenSet = context.getString(R.string.gigya_screen_set)
        val gigyaStartScreen = context.getString(R.string.gigya_start_screen)
        val supplementsSortString = context.getString(R.string.publication_details_supplements_sort)
        // The match is exact and case-sensitive on "date", "privilege" or "default". Anything
        // else, such as "Date", falls back to Privilege.
        val supplementsSort = SupplementsSort.fromValue(supplementsSortString)
        val defaultStartScreenValue = context.getString(R.string.default_start_screen).toInt()
        // 0, 1 and 2 give Home, Library and Catalog, and other numbers give Home. Text that is not
        // a number throws in toInt before fromValue runs.
        val defaultStartScreen = StartScreen.fromValue(defaultStartScreenValue)
        val homeToolbarTypeString = context.getString(R.string.home_toolbar_type)
        val homeToolbarType = HomeToolbarType.fromValue(homeToolbarTypeString)
        val homeLayoutModeValue = context.getString(R.string.home_layout_mode).toInt()
        // The match is by number, so 2 gives MULTIPLE_RSS even though that case is declared last.
        // Unknown numbers fall back to PUBLICATIONS_AND_RSS.
        val homeLayoutMode = HomeLayoutMode.fromValue(homeLayoutModeValue)
        val splashScreenLoginFrequencyValue = context.getString(R.string.splash_login_frequency).toInt()
        // 3, 2, 1 and 0 map to EveryTime, EveryDay, Once and Never. Any other number becomes Once.
        val splashScreenLoginFrequency = SplashLoginFrequency.fromValue(splashScreenLoginFrequencyValue)
        val splashScreenLoginFrequencyDays = context.getString(R.string.splash_login_frequency_days).toInt()
        val scaleFeaturedThumbnailHeightToPageHeight = context.getString(R.string.scale_featured_thumbnail_height_to_page_height).toBoolean()
        val showTranslationDisclaimer = context.getString(R.string.show_translation_disclaimer).toBoolean()
        val enableSpoor = context.getString(R.string.enable_spoor).toBoolean()
        val useInternalRefNumberAsAnalyticsUserId = context.getString(R.string.use_internal_ref_number_as_analytics_user_id).toBoolean()
        val amountOfLinesForPaywallArticle = context.getString(R.string.amount_of_lines_for_paywall_article).toInt()
        val useCustomFontAndColorForArticleDetails = context.getString(R.string.use_custom_font_and_color_for_article_details).toBoolean()
        val enableTabbedSearch = context.getString(R.string.enable_tabbed_search).toBoolean()
        val enableSearchForCatalog = context.getString(R.string.enable_search_for_catalog).toBoolean()
        val isTermsAndConditionsConfirmRequired = context.getString(R.string.is_terms_and_conditions_confirm_required).toBoolean()
        val showNotificationBadge = context.getString(R.string.show_notification_badge).toBoolean()
        val useBlackAndWhiteLogos = context.getString(R.string.use_black_and_white_logos).toBoolean()
        val useBlackAndWhiteLogosForAbout = context.getString(R.string.use_black_and_white_logos_for_about).toBoolean()
        val useIssueJsonApi = context.getString(R.string.use_issue_json_api).toBoolean()
        val useNativeHotspotDialog = context.getString(R.string.use_native_hotspot_dialog).toBoolean()
        val splashDuration = context.getString(R.string.splash_duration).toInt()

        // default_theme replaces the class default of 2 for every build created here.
        val defaultTheme = context.getString(R.string.default_theme).toInt()

        // Parameters not passed keep their defaults: customFontsEnabled, allowSingleIssueBuying
        // and hideInAppPurchases stay false. The body fields, such as enabled, providers and
        // pianoSecret, are not set anywhere in this constructor. hostUrl and sponsorshipEnabled
        // are read directly inside the call.
        oemBuildParams = OemBuildParams(
                publisherChannel = publisherChannelId,
                publisherPushTopicChannel = publisherPushTopicId,
                homeCollectionId = homeCollectionId,
                homeCollectionName = homeCollectionName,
                mandatoryAuthorization = mandatoryAuthorization,
                singleTitleMode = singleTitleMode,
                usePublicationsForHome = usePublicationsForHome,
                showFreeIcon = showFreeIcon,
                showSplashLogin = isShowLoginInSplash,
                bundlesSupported = isOEMBundlesSupported,
                sampleIssuesCids = sampleIssuesCids,
                useWebRegistration = webRegistration,
                registrationUrl = registrationUrl,
                updateAccountUrl = updateAccountUrl,
                hostUrl = context.getString(R.string.host_url),
                selectBestFrontImage = selectBestFrontImage,
                passwordRecoveryUrl = passwordRecoveryUrl,
                newsFeedApi = newsFeedApi,
                autodownloadPromptCount = autodownloadPromptCount,
                autodownloadPromptDaysDelay = autodownloadPromptDaysDelay,
                isFreeApp = isFreeApp,
                webUpdateSubscriptionUrl = webUpdateSubscriptionUrl,
                skipLibraryHubPage = skipLibraryHubPage,
                isChangePasswordEnabled = isChangePasswordEnabled,
                onlineViewParams = onlineViewParams,
                hideRegister = hideRegisterOem,
                manageDevicesUrl = manageDevicesUrl,
                useManageDevicesUrl = useManageDevicesUrl,
                showFreeIconOnboarding = showFreeIconOnboarding,
                checkDownloadLicense = checkDownloadLicense,
                showGdprConsentBanner = showGdprConsentBanner,
                isPopupArticleView = isPopupArticleViewAllowed,
                isNavBarConfigExists = isNavBarConfigExists,
                pianoClientId = pianoClientId,
                pianoClientBaseUrl = pianoClientBaseUrl,
                auth0ClientId = auth0ClientId,
                auth0Domain = auth0Domain,
                auth0Scope = auth0Scope,
                auth0Audience = auth0Audience,
                useAuth0SessionAndIdToken = useAuth0SessionAndIdToken,
                oAuthIssuerUrl = oAuthIssuerUrl,
                oAuthClientId = oAuthClientId,
                oAuthScope = oAuthScope,
                brazeApiKey = brazeApiKey,
                appsFlyerApiKey = appsFlyerApiKey,
                appsFlyerInviteOneLinkKey = appsFlyerInviteOneLinkKey,
                appsFlyerCustomDomain = appsFlyerCustomDomain,
                appsFlyerDeeplinkHost = appsFlyerDeeplinkHost,
                appsFlyerShareUrl = appsFlyerShareUrl,
                marfeelApiKey = marfeelApiKey,
                gigyaApiKey = gigyaApiKey,
                comscorePublisherId = comscorePublisherId,
                treasureDataApiKey = treasureDataApiKey,
                treasureDataDatabaseName = treasureDataDatabaseName,
                treasureDataTableName = treasureDataTableName,
                gigyaScreenSet = gigyaScreenSet,
                gigyaStartScreen = gigyaStartScreen,
                publicationDetailsSupplementsSort = supplementsSort,
                defaultStartScreen = defaultStartScreen,
                homeToolbarType = homeToolbarType,
                homeLayoutMode = homeLayoutMode,
                splashScreenLoginFrequency = splashScreenLoginFrequency,
                splashScreenLoginFrequencyDays = splashScreenLoginFrequencyDays,
                scaleFeaturedThumbnailHeightToPageHeight = scaleFeaturedThumbnailHeightToPageHeight,
                showTranslationDisclaimer = showTranslationDisclaimer,
                enableSpoor = enableSpoor,
                useInternalRefNumberAsAnalyticsUserId = useInternalRefNumberAsAnalyticsUserId,
                amountOfLinesForPaywallArticle = amountOfLinesForPaywallArticle,
                useCustomFontAndColorForArticleDetails = useCustomFontAndColorForArticleDetails,
                enableTabbedSearch = enableTabbedSearch,
                enableSearchForCatalog = enableSearchForCatalog,
                isTermsAndConditionsConfirmRequired = isTermsAndConditionsConfirmRequired,
                showNotificationBadge = showNotificationBadge,
                useBlackAndWhiteLogos = useBlackAndWhiteLogos,
                useBlackAndWhiteLogosForAbout = useBlackAndWhiteLogosForAbout,
                useIssueJsonApi = useIssueJsonApi,
                useNativeHotspotDialog = useNativeHotspotDialog,
                sponsorshipEnabled = context.getString(R.string.sponsorship_enabled).toBoolean(),
                splashDuration = splashDuration,
                defaultTheme = defaultTheme)

        // Without a configured news feed source, derive it from the home collection or publisher channel
        if (oemBuildParams.newsFeedApi == NewsFeedApi.Unknown) {
            // The home collection wins over the publisher channel. With both ids set the source is
            // Bookmarks, with only a channel id it is Channel, and with neither it is None. Only
            // Unknown is replaced, so a value the resource set explicitly, even None, is kept.
            oemBuildParams.newsFeedApi = when {
                oemBuildParams.homeCollectionId.isNotEmpty() -> NewsFeedApi.Bookmarks
                oemBuildParams.publisherChannel.isNotEmpty() -> {
                    NewsFeedApi.Channel
                }
                else -> NewsFeedApi.None
            }
        }

        // Single-title builds never enroll in onboarding, whatever the resource says.
        val enrollInOnboarding = (context.getString(R.string.enroll_in_onboarding).toBoolean()
                && !oemBuildParams.singleTitleMode)
        // The text is split on commas without trimming, so "a, b" keeps the leading space in " b".
        // An empty resource gives one empty entry.
        val interestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order)
                .split(",")
        val publicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order)
                .split(",")
        onboardingSettings = OnboardingSettings(
                interestPlaceholdersOrder = interestPlaceholdersOrder,
                publicationPlaceholdersOrder = publicationPlaceholdersOrder,
                isOnboardingSupported = enrollInOnboarding)

        // All three variants are fixed at 0; no resource feeds them.
        experimentSettings = ExperimentSettings(
                signInTextsVariant = 0,
                onboardingBannerTextsVariant = 0,
                publicationDetailsSubscribeButtonText = 0)

        // google_advert goes into isAdvertisementDisplayEnabled by position. At the end of init it
        // is copied into appBuild.useAdMob, and the advertisement view reads it live.
        val googleAdvertEnabled = context.getString(R.string.google_advert).toBoolean()
        advertisementSettings = AdvertisementSettings(googleAdvertEnabled)

        // Each assignment here copies the source value once, so later changes to the source field
        // do not reach the copy. For example, changing appMode.isSdkMode afterwards leaves
        // sdkMode.isEnabled as it was, while appMode.showSplash and suppressNotifications read
        // isSdkMode directly and follow the change.
        featureFlags.isBundlesEnabled = oemBuildParams.bundlesSupported
        featureFlags.isSubscriptionStatusEnabled = settingsOptions.isSubscriptionChangeAllowed
        featureFlags.booksEnabled = catalogSettings.booksSection
        catalogSettings.showCatalogButton = sdkMode.showCatalogButton
        sdkMode.isEnabled = appMode.isSdkMode
        appMode.isFollowEnabled = featureFlags.isFavouriteEnabled
        // registrationEnabled is the opposite of hide_register: "true" in that resource gives
        // false here.
        appBuild.registrationEnabled = !featureFlags.isHideRegister
        appBuild.useAdMob = advertisementSettings.isAdvertisementDisplayEnabled
        appBuild.isSinglePublication = oemBuildParams.singleTitleMode

        // locale is declared below the init block, so at this point it still holds its JVM default
        // of null. This call therefore leaves the configuration unchanged.
        applyLocale()
    }

    /**
     * Null means the system locale is kept. To switch languages, set a Locale here and then call
     * applyLocale.
     */
    var locale: Locale? = null

    /**
     * Does nothing while locale is null. Otherwise it sets the JVM default Locale and pushes a
     * copy of the current resource Configuration, with that locale, into context.resources, so
     * later getString calls on this context use that language. Values already read into the
     * settings groups are not reloaded, and the acceptLanguage string in ReadingSession keeps the
     * locale that was current when collectDeviceInfo ran.
     */
    fun applyLocale() {
        locale?.let {
            Locale.setDefault(it)
            val config = Configuration(context.resources.configuration)
            config.setLocale(it)
            @Suppress("DEPRECATION")
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }
    }

    /**
     * Writes four JSON blocks onto ReadingSession, replacing any written by an earlier call:
     * device screen and type; OS name and release; app version and language; and a new event id. A
     * second AppConfig therefore overwrites what the first one wrote.
     */
    fun collectDeviceInfo() {
        val jsonPage = JsonObject()
        val screenSize = DeviceUtils.getScreenSize(context)
        // Pixels are divided by density and cut to whole numbers, giving density-independent
        // units. Example: 1080x2400 px at density 2.625 gives 411.4 and 914.3, sent as "411x914".
        jsonPage.addProperty("screenSize", "${(screenSize.x / DeviceUtils.density).toInt()}x" +
                "${(screenSize.y / DeviceUtils.density).toInt()}")
        jsonPage.addProperty("type", if (DeviceUtils.isTablet()) "tablet" else "mobile")
        jsonPage.addProperty("model", Build.MODEL)
        jsonPage.addProperty("vendor", Build.MANUFACTURER)
        jsonPage.addProperty("devicePixelRatio", DeviceUtils.density)
        ReadingSession.pagesJson = jsonPage

        val jsonArticles = JsonObject()
        jsonArticles.addProperty("name", "Android")
        jsonArticles.addProperty("version", Build.VERSION.RELEASE)
        ReadingSession.articlesJson = jsonArticles

        val jsonIssues = JsonObject()
        jsonIssues.addProperty("name", "native")
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // From API 28 onward the long version code is used; older versions use the int field.
        // Either is sent as its decimal string.
        val versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode
        jsonIssues.addProperty("version", versionCode.toString())
        // This sends the four-letter string "null", not a JSON null.
        jsonIssues.addProperty("majorVersion", "null")
        // This uses the language and country of the default locale at this moment. The country can
        // be empty, which gives a value ending in a hyphen, such as "en-". With the code "en" and
        // the country "GB" the result is "en-gb".
        val acceptLanguage = "${Language.normalizeCode(Locale.getDefault().language)}-${Locale.getDefault().country}"
                .lowercase(Locale.getDefault())
        jsonIssues.addProperty("acceptLanguage", acceptLanguage)
        jsonIssues.addProperty("touchSupported", true)
        ReadingSession.issuesJson = jsonIssues

        val jsonEvents = JsonObject()
        // Each AppConfig construction creates a new random UUID, so each instance starts a fresh
        // event id.
        jsonEvents.addProperty("id", UUID.randomUUID().toString())
        ReadingSession.eventsJson = jsonEvents
    }

    companion object {
        /**
         * The app's name, set at start: the name of its database and of its main preferences.
         * This is shared across all instances because it lives in the companion object.
         */
        @JvmStatic
        var databaseName: String? = null
    }

    /**
     * The catalog is visible when it is enabled in navigation options and either the app is not in
     * SDK mode or the SDK config shows the catalog button.
     */
    // The settings under the group names that other screens read them by; each reads the field
    // that AppConfig loaded above, so both names stay in step.
    val authorization get() = Authorization(isSignInOnly = featureFlags.isHideRegister)
    /**
     * Each get() view in this block builds a new object from the groups' current values on every
     * read. A flag changed after construction shows up on the next read, and two reads are equal
     * by value but are not the same instance. accounts is different: it returns the oemBuildParams
     * object itself, so writes made through it change oemBuildParams.
     */
    val accounts get() = oemBuildParams
    /**
     * This is the opposite of mandatoryAuthorization: a build that requires sign-in gives
     * canContinueWithoutAuthorization false.
     */
    val account get() = Account(canContinueWithoutAuthorization = !oemBuildParams.mandatoryAuthorization)
    /** The start forces the sign-in when the build's authorization is mandatory. */
    val userInfo get() = UserInfo(forceAuthorization = oemBuildParams.mandatoryAuthorization)
    val articleSettings get() = ArticleSettings(readLaterEnabled = featureFlags.isBookmarksEnabled)
    /**
     * This reads booksSection directly. featureFlags.booksEnabled holds a copy taken at the end of
     * init and does not follow later changes.
     */
    val booksFeature get() = Toggle(catalogSettings.booksSection)
    /**
     * billingEnabled and billing.googlePlayStore both follow isGooglePlayEnabled, which is already
     * false when Play services are missing.
     */
    val config get() = Switches(billingEnabled = featureFlags.isGooglePlayEnabled, hotspotEnabled = featureFlags.isHotspotsEnable)
    /**
     * hideCatalog is the opposite of the navigation catalog switch. filterEnabledByDefault and
     * defaultCollection keep their defaults, false and an empty string.
     */
    val home get() = Home(collectionsId = oemBuildParams.homeCollectionId,
            hideCatalog = !navigationOptions.isCatalogEnabled,
            layoutMode = oemBuildParams.homeLayoutMode)
    val offlineReading get() = OfflineReading(checkAccessExpiry = oemBuildParams.checkDownloadLicense)
    val billing get() = Billing(googlePlayStore = featureFlags.isGooglePlayEnabled)
    /** The order flow's credits dialog (a valid subscription with credits left), as the build switches it. */
    @JvmField
    val subscriptions = Subscriptions(creditsDialogEnabled = context.getString(R.string.credits_dialog_enabled).toBoolean())
    /** Where the order flow sends an inactive subscription to subscribe (empty: it tells the user instead). */
    @JvmField
    val purchase = Purchase(subscribeUrl = context.getString(R.string.subscribe_url))
    /** The reader's window: the screen kept on for good, the activity following configuration changes itself. */
    @JvmField
    val display = Display(keepScreenOn = context.getString(R.string.display_keep_screen_on).toBoolean(),
            listenForConfigChanges = context.getString(R.string.display_listen_for_config_changes).toBoolean())
    /** Downloads on mobile data start without asking first. */
    @JvmField
    val downloads = Downloads(wifiPromptDisabled = context.getString(R.string.downloads_wifi_prompt_disabled).toBoolean())
    /** The reader's tips (tooltips) at all: the same resource as the reading settings' tipsEnabled. */
    @JvmField
    val tips = Tips(enabled = context.getString(R.string.newspaper_view_tips_enabled).toBoolean())
    /**
     * This follows the google_play_iap_enabled resource only; unlike isGooglePlayEnabled, it does
     * not check whether Play services are available.
     */
    val iap get() = Toggle(featureFlags.googlePlayIapEnabled)
    val notifications get() = Notifications(showBadge = oemBuildParams.showNotificationBadge)
    val advertisement get() = Toggle(advertisementSettings.isAdvertisementDisplayEnabled)
    /**
     * hotspots, miroVik and config.hotspotEnabled all follow isHotspotsEnable. MiroVik's
     * bannerEnabled takes the same value through its default.
     */
    val hotspots get() = Toggle(featureFlags.isHotspotsEnable)
    /** The hotspot map screen (the sign-in page's "hotspotmap" action opens it). */
    val hotSpotMap get() = Toggle(navigationOptions.isHotSpotMapEnabled)
    val miroVik get() = MiroVik(enabled = featureFlags.isHotspotsEnable)
    val kym get() = Toggle(appBuild.isKyoskoymas)
    /** The kiosk build's web viewer (its KyM web library) stands beside the pages. */
    val webContent get() = Toggle(appBuild.isKyoskoymas)
    val reading get() = Reading()
    /**
     * freeIssuesAllowed follows showFreeIcon, and so do features.showFreeRibbon and thumbnail, so
     * a build that hides the free icon turns all three off.
     */
    val catalog get() = Catalog(freeIssuesAllowed = oemBuildParams.showFreeIcon, sampleIssueCids = oemBuildParams.sampleIssuesCids)
    val articleAccess get() = ArticleAccess(mode = readingSettings.channelFeedArticleAccessMode)
    val reader get() = Reader(actionLinksEnabled = featureFlags.isReaderExternalLinksEnable)
    val features get() = Features(isTranslationEnabled = featureFlags.isTranslateEnabled,
            showFreeRibbon = oemBuildParams.showFreeIcon, searchEnabled = oemBuildParams.enableSearchForCatalog)
    val settings get() = Settings(favouritesEnabled = featureFlags.isFavouriteEnabled, isPremium = oemBuildParams.isFreeApp)
    val publicationsHub get() = PublicationsHub(openFirstResultIfPossible = oemBuildParams.singleTitleMode)
    val thumbnail get() = Toggle(oemBuildParams.showFreeIcon)
    val newspaper get() = Newspaper(smartZoomEnabled = settingsOptions.isSmartZoomEnabled,
            highlightsEnabled = settingsOptions.isFullscreenHighlightsEnabled)
    /**
     * Both this and the restrictions view are opposites of their settings: with postpone-sleep off
     * the sleep setting is hidden, and with radio support off the radio is disabled.
     */
    val system get() = System(sleepSettingHidden = !settingsOptions.isPostponeSleepEnabled)
    val restrictions get() = Restrictions(radioDisabled = !settingsOptions.isRadioSupport)
    /** The comment threads: votes on comments, and whether a comment's share action is hidden (sharing hidden). */
    val comments get() = Comments(votingEnabled = featureFlags.isVoteEnabled, hideCommentShare = featureFlags.isHideSharing)
    /**
     * These four views are built from defaults only, so every read gives the same values.
     */
    val downloadSettings get() = DownloadSettings()
    val design get() = Design(articleCollapseWrapper = DeviceUtils.isTablet())
    val libraryConfig get() = LibraryConfig()
    val purchaseConfig get() = PurchaseConfig()
    /**
     * feedOptions.searchIconEnabled, usage.showSearch, features.searchEnabled and searchConfig all
     * follow enableSearchForCatalog. That field defaults to true in OemBuildParams but is always
     * set from its resource in init.
     */
    val feedOptions get() = FeedOptions(searchIconEnabled = oemBuildParams.enableSearchForCatalog)
    val navigation get() = Navigation()
    val publications get() = Publications(useCatalog = navigationOptions.isCatalogEnabled)
    /**
     * slimToolbar, webBanner, banner and contentConfig are fixed off; no settings group feeds
     * them.
     */
    val slimToolbar get() = Toggle(false)
    /** The publications list's filter toolbar; no resource of this build turns it on. */
    val toolbar get() = Toggle(false)
    val usage get() = Usage(showSearch = oemBuildParams.enableSearchForCatalog)
    val force get() = Force(showInterests = featureFlags.isInterestSearchEnabled)
    val webBanner get() = Toggle(false)
    val accountOptions get() = AccountOptions(signInRequired = oemBuildParams.mandatoryAuthorization)
    /**
     * Printing, highlights and font size are fixed on. Both auto-download values follow the
     * background-updates setting, so one cannot be on without the other.
     */
    val readingOptions get() = ReadingOptions(printingEnabled = true, highlightsEnabled = true, fontSizeEnabled = true,
            autoDownloadSupported = settingsOptions.isBackgroundUpdatesEnabled, autoDownloadEnabled = settingsOptions.isBackgroundUpdatesEnabled)
    /**
     * appMode.enabled is true only for a smart edition, so only those builds use all services.
     */
    val serviceSettings get() = ServiceSettings(useAllServices = appMode.enabled)
    val featureConfig get() = FeatureConfig()
    /**
     * Nothing in init sets addCornerPageMenu, so this stays off until some caller sets it on
     * readingSettings.
     */
    val pageMenu get() = Toggle(readingSettings.addCornerPageMenu)
    /**
     * isExplorerEnabled is not set in init, so this reads false until a caller sets it on
     * navigationOptions.
     */
    val pubHub get() = PubHub(oemExplorerEnabled = navigationOptions.isExplorerEnabled)
    val banner get() = Toggle(false)
    val contentConfig get() = Toggle(false)
    val searchConfig get() = Toggle(oemBuildParams.enableSearchForCatalog)

    /** The prefix of the app's notification channel ids (the download channel is "<prefix>_download"). */
    val channelPrefix get() = "com.evsanor.pressreader.android.channel"

    data class Subscriptions(@JvmField val creditsDialogEnabled: Boolean)
    data class Purchase(@JvmField val subscribeUrl: String)
    data class Display(@JvmField val keepScreenOn: Boolean, @JvmField val listenForConfigChanges: Boolean)
    data class Downloads(@JvmField val wifiPromptDisabled: Boolean)
    data class Tips(@JvmField val enabled: Boolean)

    /**
     * isEnabled repeats enabled for callers that read the name with the is prefix.
     */
    data class Toggle(val enabled: Boolean) {
        val isEnabled: Boolean get() = enabled
    }

    data class Authorization(val isSignInOnly: Boolean)
    data class Account(val canContinueWithoutAuthorization: Boolean)
    data class UserInfo(val forceAuthorization: Boolean)
    data class ArticleSettings(val readLaterEnabled: Boolean)
    data class Switches(val billingEnabled: Boolean, val hotspotEnabled: Boolean)
    data class Home(val collectionsId: String, val hideCatalog: Boolean, val layoutMode: HomeLayoutMode,
            val filterEnabledByDefault: Boolean = false, val defaultCollection: String = "")
    data class OfflineReading(val checkAccessExpiry: Boolean)
    data class Billing(val googlePlayStore: Boolean)
    data class Notifications(val showBadge: Boolean)
    data class Catalog(val freeIssuesAllowed: Boolean, val sampleIssueCids: List<String>,
            val forceAllMode: Boolean = false, val showAllAsDownloaded: Boolean = false)
    data class ArticleAccess(val mode: ArticleAccessMode)
    data class Reader(val actionLinksEnabled: Boolean, val textItemsEnabled: Boolean = true)
    data class Features(val isTranslationEnabled: Boolean, val showFreeRibbon: Boolean, val searchEnabled: Boolean,
            val tintToolbarLogo: Boolean = false, val cropEnabled: Boolean = false, val highlightsEnabled: Boolean = true)
    /** Guests (no account) read without highlights. */
    data class Reading(val highlightsForGuests: Boolean = false, val openIssuesOnSave: Boolean = false)
    data class Settings(val favouritesEnabled: Boolean, val isPremium: Boolean)
    data class PublicationsHub(val openFirstResultIfPossible: Boolean)
    data class Newspaper(val smartZoomEnabled: Boolean, val highlightsEnabled: Boolean)
    data class System(val sleepSettingHidden: Boolean)
    data class Restrictions(val radioDisabled: Boolean)
    data class Comments(val votingEnabled: Boolean, val hideCommentShare: Boolean)

    /**
     * bannerEnabled defaults to enabled, so MiroVik(true) has its banner on unless false is passed
     * explicitly.
     */
    data class MiroVik(val enabled: Boolean, val bannerEnabled: Boolean = enabled)
    data class Design(val articleCollapseWrapper: Boolean)
    data class LibraryConfig(val showLimitedPublications: Boolean = false)
    /** A service with at least this many credits can buy an issue with them. */
    data class PurchaseConfig(val minCredits: Int = 1)
    data class FeedOptions(val searchIconEnabled: Boolean, val fitLayout: Boolean = false, val tintLogo: Boolean = false)
    data class Navigation(val isVerticalNavigation: Boolean = false)
    data class Publications(val useCatalog: Boolean, val featuredEnabled: Boolean = true, val includeChangeCountryBtn: Boolean = false,
            val autoLoad: Boolean = false)
    data class Usage(val showSearch: Boolean)
    data class Force(val showInterests: Boolean, val isTrialFlowAvailable: Boolean = false)
    data class AccountOptions(val signInRequired: Boolean, val subscriptionRequired: Boolean = false)
    data class ReadingOptions(val printingEnabled: Boolean, val highlightsEnabled: Boolean, val fontSizeEnabled: Boolean,
            val autoDownloadSupported: Boolean, val autoDownloadEnabled: Boolean)
    data class ServiceSettings(val useAllServices: Boolean)
    data class FeatureConfig(val isSmartThumbnailsEnabled: Boolean = false)
    data class PubHub(val oemExplorerEnabled: Boolean)

    /** Download notifications: none is turned off in this build. */
    data class DownloadSettings(val notificationsDisabled: Boolean = false, val shouldCancelAllDownloads: Boolean = false)

    /**
     * Example: catalog enabled, SDK mode on and catalog button off gives false, and the same
     * outside SDK mode gives true. With the catalog disabled the result is false in every mode.
     * Each call reads the current field values.
     */
    fun isCatalogVisible(): Boolean {
        return navigationOptions.isCatalogEnabled && (!appMode.isSdkMode || sdkMode.showCatalogButton)
    }

    /**
     * Each value is the number stored in the channel_feed_article_access_mode resource, and cases
     * are matched by that number, not by position.
     */
    enum class ArticleAccessMode(val value: Int) {
        Free(0),
        RequiresLogin(1),
        RequiresSubscription(2),
    }
    data class AdvertisementSettings(
            var isAdvertisementDisplayEnabled: Boolean = false)

    /**
     * Data-class equals, hashCode and copy use only the constructor fields, so wrapText and
     * keepArticleTags in the body are left out of all three. init sets no body field.
     */
    data class ReadingSettings(
            var minArticleWidth: Int = 0,
            var isAddWatermark: Boolean = true,
            var watermarkFormat: String = "",
            var isArticleToolbarPageViewButtonEnabled: Boolean = false,
            var isArticleToolbarListenButtonEnabled: Boolean = false,
            var isArticleToolbarCopyEnabled: Boolean = false,
            var isArticleHashsymbolInHashtagEnabled: Boolean = false,
            var isArticleOnlineShowByLine: Boolean = false,
            var isOfflineActionsSupported: Boolean = false,
            var showSimilarArticle: Boolean = false,
            var isNavigationPanelEnabled: Boolean = true,
            var showBookmarkSection: Boolean = true,
            var addCornerPageMenu: Boolean = false,
            var showLongTapMenuForEmptyArticle: Boolean = false,
            var openArticleInSeparateFragment: Boolean = true,
            var singleTapZoomDefault: Boolean = false,
            var showSection: Boolean = false,
            var showSectionForNewspapers: Boolean = false,
            var channelFeedArticleAccessMode: ArticleAccessMode = ArticleAccessMode.Free,
            var channelFeedArticleAccessModeTrial: Boolean = false,
            var localTTSDefault: Boolean = false,
            var isZoomInOnPageViewSwitchEnabled: Boolean = true,
            var pageviewImpressionThreshold: Int = 5000,
            var bookLocationDivider: Int = 1000,
            var tipsEnabled: Boolean = true,
            var isPageEdgesEnabled: Boolean = false,
            var readTrackThreshold: Int = 0,
            var bodyTextDefaultSize: Int = 16,
            var authorTextDefaultSize: Int = 14,
            var subtitleTextDefaultSize: Int = 18,
            var titleTextDefaultSize: Int = 26,
            var textScalingStep: Int = 1,
            var textScalingExponential: Boolean = false) {
        var wrapText = false
        var keepArticleTags = false
    }

    data class PublicationsHubBannersSettings(
            var publicationsHubBannersOrder: String)

    data class Branding(
            val whiteLabeled: Boolean = false) {
        /** A publisher's edition shows its own logo in the screens' bars. */
        val showLogo: Boolean get() = whiteLabeled
    }

    data class DebugSettings(
            var skipCatalogLoading: Boolean = false)

    data class TranslationSettings(var isLanguageChangeEnabled: Boolean = true)

    /** The catalog's own category list stands unless custom categories are switched on. */
    data class CategoriesSettings(
            var customCategoriesEnabled: Boolean = false)

    data class OnboardingSettings(
            var isOnboardingSupported: Boolean = false,
            var interestPlaceholdersOrder: List<String> = emptyList(),
            var publicationPlaceholdersOrder: List<String> = emptyList()) {
        /**
         * This is not a constructor property, so copy() and build() do not carry it over: every
         * copy starts with false here.
         */
        var showSubscribeDialog = false

        /** A copy that the settings store keeps (later changes here do not reach it). */
        fun build() = copy()
    }

    data class ExperimentSettings(
            val signInTextsVariant: Int = 0,
            val onboardingBannerTextsVariant: Int = 0,
            val publicationDetailsSubscribeButtonText: Int = 0)

    data class AboutInfoSettings(
            var facebookUrl: String? = null,
            var twitterUrl: String? = null,
            var instagramUrl: String? = null,
            var youtubeUrl: String? = null,
            var privacyPolicyUrl: String? = null,
            var legalUrl: String? = null,
            var cookiePolicyUrl: String? = null,
            var fairUsage: String? = null)

    data class AnalyticsSettings(
            var isEnableGoogleAnalytics: Boolean = false,
            var isSendUserIdAsUserProperty: Boolean = false,
            var googleAnalyticsWebId: String? = null,
            /** The app's own tracker, a partner's and the publisher's: each runs when its key is set. */
            var trackerKey: String = "",
            var partnerTrackerKey: String = "",
            var publisherTrackerKey: String = "",
            /** The app's own analytics reporter (article actions sent to the service). */
            var analyticsEnabled: Boolean = false)

    /**
     * booksEnabled reads booksSection directly. showCatalogButton is copied from sdkMode at the
     * end of init, and nothing in init sets isNewOrderEnabled. Neither of these body fields counts
     * in equals or copy.
     */
    data class CatalogSettings(
            var defaultAppPanel: Int = 0,
            var booksSection: Boolean = false,
            var usePublicationDetailsAsOrderView: Boolean = false,
            var presentIssueAsExemplar: Boolean = false,
            var publicationListAsArchive: Boolean = false,
            var nonContextualSearchEnabled: Boolean = false,
            var issueOpenOrderIfNotDownloaded: Boolean = false,
            var issueOpenOrderAllowDirectOpen: Boolean = false,
            var updateInterval: Int = 0,
            var issueBalanceAlert: Int = 0,
            var cidPrivilege: String = "",
            var isShowTrialAlert: Boolean = false,
            var booksResetInterval: Int = 0) {
        var isNewOrderEnabled = false
        var showCatalogButton = false
        val booksEnabled: Boolean get() = booksSection
    }

    data class SettingsOption(
            var isInfoEnabled: Boolean = false,
            var isTipsEnabled: Boolean = false,
            var isDataStoragePathEnabled: Boolean = false,
            var isBackgroundUpdatesEnabled: Boolean = false,
            var isSmartZoomEnabled: Boolean = false,
            var isFullscreenEnabled: Boolean = false,
            var isFullscreenHighlightsEnabled: Boolean = false,
            var isPostponeSleepEnabled: Boolean = false,
            var prefFeedbackEmail: String? = null,
            var prefFeedbackPhoneNumber: String? = null,
            var autoCleanupDefault: Int = -1,
            var isAccountManagementEnabled: Boolean = false,
            var isDeviceAccountManagementEnabled: Boolean = false,
            var isRadioSupport: Boolean = false,
            var isLocalTTSAvailable: Boolean = false,
            var isSubscriptionChangeAllowed: Boolean = false,
            var isCreditCardManagementEnabled: Boolean = false,
            var showTimeLimitedLicenseDialog: Boolean = false)

    data class NavigationOptions(
            var isHelpEnabled: Boolean = false,
            var isHotSpotMapEnabled: Boolean = false,
            var isSettingsToolbarEnabled: Boolean = false,
            var isCatalogEnabled: Boolean = false) {
        /**
         * Nothing in AppConfig sets this, and pubHub.oemExplorerEnabled reads it directly.
         */
        var isExplorerEnabled = false
    }

    /**
     * Data-class equality, hashCode and copy use only the constructor flags. The body flags below,
     * including those copied in at the end of init, are ignored by equals and reset to their
     * initial values in a copy.
     */
    data class FeatureFlags(
            var isPelriDorEnabled: Boolean = false,
            var isInterestSearchEnabled: Boolean = false,
            var isSmartSearchEnabled: Boolean = false,
            var isNewsfeedEnabled: Boolean = false,
            var isBookmarksEnabled: Boolean = false,
            var isBookmarksDialogEnabled: Boolean = false,
            var isBookmarksPageSetsEnabled: Boolean = false,
            var isGooglePlayEnabled: Boolean = false,
            var isUserChannelEnabled: Boolean = false,
            var isHideSharing: Boolean = false,
            var isVoteEnabled: Boolean = false,
            var isCommentsEnabled: Boolean = false,
            var isHotspotsEnable: Boolean = false,
            var isBeaconsEnabled: Boolean = false,
            var isTranslateEnabled: Boolean = false,
            var isSocialSigninEnabled: Boolean = false,
            var isPianoSigninEnabled: Boolean = false,
            var isGigyaEnabled: Boolean = false,
            var isFavouriteEnabled: Boolean = false,
            var isBrazeCardsEnabled: Boolean = false,
            var screenshotDisabledCids: List<String> = emptyList(),
            var isHideRegister: Boolean = false,
            var isShowCustomerSupport: Boolean = false,
            var isThemeSwitchingEnabled: Boolean = false,
            var isNewPaymentFlowEnabled: Boolean = false,
            var useSystemRateUs: Boolean = false,
            var hyphenationDisabled: Boolean = false,
            var autoTranslationFlows: Int = 0,
            var autoTranslationLimit: Int = 0,
            var showIssuesAutoCleanupOption: Boolean = true,
            var isIapAllowed: Boolean = true,
            var isDeleteAccountAvailable: Boolean = true,
            var isReaderExternalLinksEnable: Boolean = true,
            var rateUsPromptDisabled: Boolean = true,
            var enableDirectPayment: Boolean = false,
            var googlePlayIapEnabled: Boolean = false,
            var useAnimatedSplashLogo: Boolean = false,
            var isOnlineServicesCatalogEnabled: Boolean = false) {
        /** Set from the build's bundle, books and subscription settings after loading. */
        var isBundlesEnabled = false
        var isSubscriptionStatusEnabled = false
        var booksEnabled = false
        /** Switches that this build leaves at their defaults. */
        var signInEnabled = true
        var isSubscriptionEnabled = true
        var notificationsEnabled = true
        var showHeaders = false
        var enabled = true
        var disconnectBilling = false
        var hubEnabled = true
        var storeEnabled = true
        var publicationsEnabled = true
        /** An expired hotspot session is told before the reader opens. */
        var isHotspotExpirationEnabled = false
        /** The same flags under the names other screens read. */
        val hideSignUp: Boolean get() = isHideRegister
        // These getters read their source fields directly, so changing isHideRegister or
        // enableDirectPayment later changes hideSignUp or isWebPaymentEnabled at once.
        val collectionsEnabled: Boolean get() = isBookmarksDialogEnabled
        val isLegacyPaymentEnabled: Boolean get() = !isNewPaymentFlowEnabled
        val hotspots: Boolean get() = isHotspotsEnable
        val isSupported: Boolean get() = isShowCustomerSupport
        val isWebPaymentEnabled: Boolean get() = enableDirectPayment
        val paymentEnabled: Boolean get() = isIapAllowed
    }

    /**
     * The three build flags are val and fixed at construction. The body fields are var, and init
     * changes only registrationEnabled, useAdMob and isSinglePublication.
     */
    data class AppBuild(
            val isKyoskoymas: Boolean = false,
            val isFinancialTimes: Boolean = false,
            val isTimesUK: Boolean = false) {
        /** Set from the build's registration, advertising and title settings after loading. */
        var registrationEnabled = true
        var useAdMob = false
        var isSinglePublication = false
        /** The kiosk build's web home (its KyM web library). */
        val webEnabled: Boolean get() = isKyoskoymas
        var defaultSortOnly = false
        var allowPurchase = false
        /** The start waits for the catalog in every flow; no resource of this build turns it on. */
        var forceCatalogLoading = false
        /** Article body text in the system font instead of the app's serif (Merriweather). */
        var useDefaultBodyFont = false
        /**
         * This asks DeviceUtils on every read rather than storing a value.
         */
        val isTablet: Boolean get() = DeviceUtils.isTablet()
        /**
         * The kiosk build with its own screens (the KyM web library, its link extender and the
         * purchase navigation), which the start-up and the library switch on through this flag.
         */
        val enabled: Boolean get() = isKyoskoymas
    }

    /**
     * isSdkMode is the only var among the constructor fields, and the getters below read it
     * directly, while sdkMode.isEnabled holds the copy taken in init.
     */
    data class AppMode(
            val isSmartEdition: Boolean = false,
            val isInstantApp: Boolean = false,
            val isOfflineMode: Boolean = false,
            var isSdkMode: Boolean = false,
            val isSdkSimplifiedMode: Boolean = false,
            /** A debuggable build: crashes are not reported. */
            val isDebug: Boolean = false) {
        /** Switches that no resource of this build turns on. */
        var isDark = false
        var isDirectAccess = false
        var sortByOrder = false
        var expCtaRegistration = false
        /** A hotspot's own build (reading granted by the venue), and translation with no user choice. */
        var isHotspot = false
        @JvmField var translationAlwaysOn = false
        /** Following a publication (the favourites). */
        var isFollowEnabled = false
        /** The publisher's own app (smart edition), standalone beside the catalog. */
        val isOemApp: Boolean get() = isSmartEdition
        val isStandalone: Boolean get() = isSmartEdition
        /** An instant app reads online only (no downloads). */
        val isOnlineOnly: Boolean get() = isInstantApp
        /** The simplified SDK mode limits the article tools. */
        val isLimited: Boolean get() = isSdkSimplifiedMode
        /**
         * hideNotificationsRequest reads suppressNotifications, which reads isSdkMode, so all
         * three change together.
         */
        val hideNotificationsRequest: Boolean get() = suppressNotifications
        /** The host app of the SDK shows its own start; the app shows its splash otherwise. */
        val showSplash: Boolean get() = !isSdkMode

        /** The app runs as a publisher's own edition (smart edition), where every service counts. */
        val enabled: Boolean get() = isSmartEdition

        /** A publisher's own edition talks to its one server, which is taken as reachable. */
        val alwaysReachable: Boolean get() = isSmartEdition

        /** In SDK mode the host app owns the notifications, so the app posts none of its own. */
        val suppressNotifications: Boolean get() = isSdkMode
    }

    /**
     * onlineViewParams and checkDownloadLicense are val, so unlike the other fields they cannot be
     * reassigned after construction, although OnlineViewParams' own fields are var. newsFeedApi is
     * var because init may replace Unknown after building the object.
     */
    data class OemBuildParams(
            var publisherChannel: String = "",
            var publisherPushTopicChannel: String = "",
            var homeCollectionId: String = "",
            var homeCollectionName: String = "",
            var mandatoryAuthorization: Boolean = false,
            var singleTitleMode: Boolean = false,
            var usePublicationsForHome: Boolean = false,
            var showFreeIcon: Boolean = false,
            var showSplashLogin: Boolean = false,
            var bundlesSupported: Boolean = false,
            var sampleIssuesCids: List<String> = emptyList(),
            var useWebRegistration: Boolean = false,
            var registrationUrl: String = "",
            var hostUrl: String = "",
            var updateAccountUrl: String = "",
            var selectBestFrontImage: Boolean = false,
            var hideRegister: Boolean = false,
            var passwordRecoveryUrl: String = "",
            var webUpdateSubscriptionUrl: String = "",
            var newsFeedApi: NewsFeedApi = NewsFeedApi.None,
            var autodownloadPromptCount: Int = 0,
            var autodownloadPromptDaysDelay: Int = 0,
            var isFreeApp: Boolean = false,
            var skipLibraryHubPage: Boolean = false,
            var isChangePasswordEnabled: Boolean = true,
            val onlineViewParams: OnlineViewParams = OnlineViewParams(onlineViewUrl = "", onlineViewTitle = "", location = OnlineViewLocation.Unknown),
            var manageDevicesUrl: String = "",
            var useManageDevicesUrl: Boolean = false,
            var showFreeIconOnboarding: Boolean = false,
            val checkDownloadLicense: Boolean = false,
            var showGdprConsentBanner: Boolean = false,
            var isPopupArticleView: Boolean = false,
            var isNavBarConfigExists: Boolean = false,
            var oAuthIssuerUrl: String = "",
            var oAuthClientId: String = "",
            var oAuthScope: String = "",
            var pianoClientId: String = "",
            var pianoClientBaseUrl: String = "",
            var auth0ClientId: String = "",
            var auth0Domain: String = "",
            var auth0Scope: String = "",
            var auth0Audience: String = "",
            var useAuth0SessionAndIdToken: Boolean = false,
            var brazeApiKey: String = "",
            var appsFlyerApiKey: String = "",
            var appsFlyerInviteOneLinkKey: String = "",
            var appsFlyerCustomDomain: String = "",
            var appsFlyerDeeplinkHost: String = "",
            var appsFlyerShareUrl: String = "",
            var marfeelApiKey: String = "",
            var gigyaApiKey: String = "",
            var comscorePublisherId: String = "",
            var treasureDataApiKey: String = "",
            var treasureDataDatabaseName: String = "",
            var treasureDataTableName: String = "",
            var gigyaScreenSet: String = "",
            var gigyaStartScreen: String = "",
            var publicationDetailsSupplementsSort: SupplementsSort = SupplementsSort.Privilege,
            var defaultStartScreen: StartScreen = StartScreen.Home,
            var homeToolbarType: HomeToolbarType = HomeToolbarType.Sticky,
            var homeLayoutMode: HomeLayoutMode = HomeLayoutMode.PUBLICATIONS_AND_RSS,
            var splashScreenLoginFrequency: SplashLoginFrequency = SplashLoginFrequency.Once,
            var splashScreenLoginFrequencyDays: Int = 0,
            var scaleFeaturedThumbnailHeightToPageHeight: Boolean = false,
            var showTranslationDisclaimer: Boolean = false,
            /** The build ships its own article fonts (res/font headline_font, body_font...). */
            var customFontsEnabled: Boolean = false,
            var enableSpoor: Boolean = false,
            var useInternalRefNumberAsAnalyticsUserId: Boolean = false,
            var amountOfLinesForPaywallArticle: Int = 0,
            var useCustomFontAndColorForArticleDetails: Boolean = false,
            var enableTabbedSearch: Boolean = false,
            var useBlackAndWhiteLogos: Boolean = true,
            var useBlackAndWhiteLogosForAbout: Boolean = true,
            var splashDuration: Int = 0,
            var useIssueJsonApi: Boolean = false,
            var useNativeHotspotDialog: Boolean = false,
            /** The hotspot welcome comes from the sponsor's notification titles, not the web dialog. */
            var sponsorshipEnabled: Boolean = false,
            var defaultTheme: Int = 2,
            var enableSearchForCatalog: Boolean = true,
            var isTermsAndConditionsConfirmRequired: Boolean = false,
            var showNotificationBadge: Boolean = true,
            /** No resource sets these two: single issues are not sold and in-app purchases show. */
            var allowSingleIssueBuying: Boolean = false,
            var hideInAppPurchases: Boolean = false) {
        // These body fields are not set anywhere in AppConfig. They keep these values unless a
        // caller assigns them, and data-class equality ignores them.
        var hideLogin = false
        /** A publisher's own build, where a service counts as ready without a registered user. */
        var enabled = false
        var isHidden = false
        var showToolbarExtender = false
        var useNewAgreementText = false
        var smartLayout2Enabled = false
        var appsflyerTemplate = ""
        var pianoSecret = ""
        var webDeepLinkUrl = ""
        var providers: List<String> = emptyList()
        /** The same settings under the names other callers read. */
        val pianoAid: String get() = pianoClientId
        val brandDomain: String get() = appsFlyerCustomDomain
        /** A build with the sign-in on its splash shows it at start, not the start page. */
        val showAuthorizationOnStart: Boolean get() = showSplashLogin
    }

    enum class HomeLayoutMode(val value: Int) {
        PUBLICATIONS_AND_RSS(0),
        RSS_ONLY(1),
        MULTIPLE_RSS_ONLY_TABS(3),
        MULTIPLE_RSS_ONLY_HAMBURGER(4),
        MULTIPLE_RSS(2);

        companion object {
            /**
             * first throws NoSuchElementException when no case matches. The catch logs it with
             * Timber.d and returns PUBLICATIONS_AND_RSS.
             */
            fun fromValue(value: Int): HomeLayoutMode {
                return try {
                    HomeLayoutMode.values().first { it.value == value }
                } catch (e: Exception) {
                    Timber.d(e)
                    PUBLICATIONS_AND_RSS
                }
            }
        }
    }

    enum class SplashLoginFrequency(val value: Int) {
        EveryTime(3),
        EveryDay(2),
        Once(1),
        Never(0);

        companion object {
            /**
             * Unlike the other fromValue methods, this one returns Once without logging anything.
             */
            fun fromValue(value: Int): SplashLoginFrequency {
                return try {
                    SplashLoginFrequency.values().first { it.value == value }
                } catch (e: Exception) {
                    Once
                }
            }
        }
    }

    enum class SupplementsSort(val value: String) {
        Date("date"),
        Privilege("privilege"),
        Default("default");

        companion object {
            /**
             * The match is exact, so case and surrounding spaces count. A miss is logged and gives
             * Privilege.
             */
            fun fromValue(value: String): SupplementsSort {
                return try {
                    SupplementsSort.values().first { it.value == value }
                } catch (e: Exception) {
                    Timber.d(e)
                    Privilege
                }
            }
        }
    }

    enum class HomeToolbarType(val value: String) {
        Sticky("sticky"),
        Fixed("fixed");

        companion object {
            /**
             * Only "sticky" and "fixed" match exactly; anything else is logged and gives Sticky.
             */
            fun fromValue(value: String): HomeToolbarType {
                return try {
                    HomeToolbarType.values().first { it.value == value }
                } catch (e: Exception) {
                    Timber.d(e)
                    Sticky
                }
            }
        }
    }

    enum class StartScreen(val value: Int) {
        Home(0),
        Library(1),
        Catalog(2);

        companion object {
            /**
             * Numbers other than 0, 1 and 2 are logged and give Home.
             */
            fun fromValue(value: Int): StartScreen {
                return try {
                    StartScreen.values().first { it.value == value }
                } catch (e: Exception) {
                    Timber.d(e)
                    Home
                }
            }
        }
    }

    data class OnlineViewParams(
            var onlineViewUrl: String,
            var onlineViewTitle: String,
            var location: OnlineViewLocation)

    enum class OnlineViewLocation {
        More,
        About,
        Unknown;

        companion object {
            /**
             * values()[n] indexes by declaration order. A negative or too-large index throws
             * ArrayIndexOutOfBoundsException and is caught into Unknown, the same way a
             * NumberFormatException is.
             */
            fun fromValue(value: String): OnlineViewLocation {
                return try {
                    if (value.isEmpty()) {
                        Unknown
                    } else OnlineViewLocation.values()[value.toInt()]
                } catch (e: Exception) {
                    Timber.d(e)
                    Unknown
                }
            }
        }
    }

    /**
     * Unknown (-1) is the only value that makes init choose a source. HomeFeed and
     * PublicationsRSSFeed come only from an explicit resource value, because the selection picks
     * only Bookmarks, Channel or None.
     */
    enum class NewsFeedApi(val value: Int) {
        Unknown(-1),
        None(0),
        HomeFeed(1),
        PublicationsRSSFeed(2),
        Channel(3),
        Bookmarks(4)
    }

    /**
     * Nothing in AppConfig passes or sets forceWakeLock, so it stays false. exitButtonText is
     * nullable, but init always passes a string.
     */
    data class SdkModeOptions(
            var allowAddAccount: Boolean = false,
            var disableSuggestInstallPressReader: Boolean = false,
            var showExitButton: Boolean = false,
            var showHomeFeedButton: Boolean = false,
            var showCatalogButton: Boolean = false,
            var showMyLibraryButton: Boolean = false,
            var showAccountsButton: Boolean = false,
            var showSettingsButton: Boolean = false,
            var showBookmarksButton: Boolean = false,
            var exitButtonText: String? = null,
            var forceWakeLock: Boolean = false,
            var authType: AuthType? = null) {
        /** Whether the app runs as an SDK inside a host app (set from the app mode after loading). */
        var isEnabled = false
        /**
         * showSignIn and isSettingsEnabled read the button flags directly, so changing a button
         * flag later changes these getters too.
         */
        val showSignIn: Boolean get() = showAccountsButton
        val isSettingsEnabled: Boolean get() = showSettingsButton
    }

    /**
     * Each value is the number in the sdk_auth_type resource. The lookup in init matches by that
     * number and leaves authType null when nothing matches.
     */
    enum class AuthType(val value: Int) {
        JWT(0),
        ServiceName(1);
    }
}
