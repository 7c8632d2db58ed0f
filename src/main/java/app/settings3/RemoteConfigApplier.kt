/*
 * Copies values from a remote map of string keys to string values into the mutable setting groups
 * held by AppConfig, each time the remote configuration emits. Calling load or subscribeToConfig
 * registers one callback on repo.configSubject. For every map it receives, the callback checks a
 * fixed list of keys, converts each value that is present to a boolean, int, list, enum or raw
 * string, and writes it into the matching group, passing the OEM build parameters to
 * applyGeneralConfig partway through. Keys missing from a map leave their fields untouched, so
 * values build up across emissions. Once every key has been handled, a restriction block overrides
 * some results: single-title mode, the Google Play services check and app mode.
 */
package app.settings3

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import app.util.DateFormats
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale

/**
 * Context is used only for the Google Play services availability check. appConfiguration supplies
 * the setting groups, which are written in place. repo supplies configSubject. The suppressions
 * cover the long, flat run of key checks in the two apply methods.
 */
@Suppress("ComplexMethod", "ComplexCondition", "LongMethod", "NestedBlockDepth", "CyclomaticComplexMethod")
class RemoteConfigApplier(
    private val context: Context,
    private val appConfiguration: AppConfig,
    private val repo: RemoteConfig,
) {
    /** At start: follows the remote configuration from now on. */
    fun load() = subscribeToConfig()

    /**
     * Registers one callback on repo.configSubject and returns at once; all the work happens
     * inside the callback, once per emitted map. Each emission is applied on top of whatever
     * earlier emissions or local defaults left in the groups, because only keys present in the map
     * are written.
     */
    fun subscribeToConfig() {
        repo.configSubject.subscribe { config ->
            val readingSettings = appConfiguration.readingSettings
            // Every line below follows one pattern. config[key] is null when the key is absent, so
            // ?.run skips it. Inside run, this is the remote string, and the helper receives the
            // field's current value as its fallback.
            config["min_article_length"]?.run { readingSettings.minArticleWidth = toIntOrDefault(readingSettings.minArticleWidth) }
            config["article_toolbar_pageview_button_enable"]?.run { readingSettings.isArticleToolbarPageViewButtonEnabled = toBooleanOrDefault(readingSettings.isArticleToolbarPageViewButtonEnabled) }
            config["article_toolbar_listen_button_enable"]?.run { readingSettings.isArticleToolbarListenButtonEnabled = toBooleanOrDefault(readingSettings.isArticleToolbarListenButtonEnabled) }
            config["article_toolbar_copy_enable"]?.run { readingSettings.isArticleToolbarCopyEnabled = toBooleanOrDefault(readingSettings.isArticleToolbarCopyEnabled) }
            config["article_hashsymbol_in_hashtag_enable"]?.run { readingSettings.isArticleHashsymbolInHashtagEnabled = toBooleanOrDefault(readingSettings.isArticleHashsymbolInHashtagEnabled) }
            config["article_online_show_byline"]?.run { readingSettings.isArticleOnlineShowByLine = toBooleanOrDefault(readingSettings.isArticleOnlineShowByLine) }
            config["enable_watermarks"]?.run { readingSettings.isAddWatermark = toBooleanOrDefault(readingSettings.isAddWatermark) }
            config["settings_single_tap_zoom_default"]?.run { readingSettings.singleTapZoomDefault = toBooleanOrDefault(readingSettings.singleTapZoomDefault) }
            config["newspaper_navigation_panel_enabled"]?.run { readingSettings.isNavigationPanelEnabled = toBooleanOrDefault(readingSettings.isNavigationPanelEnabled) }
            // The format string is stored exactly as received, with no parsing.
            config["watermark_format"]?.run { readingSettings.watermarkFormat = this }
            config["reading_localtts_default"]?.run { readingSettings.localTTSDefault = toBooleanOrDefault(readingSettings.localTTSDefault) }
            config["add_corner_pagemenu"]?.run { readingSettings.addCornerPageMenu = toBooleanOrDefault(readingSettings.addCornerPageMenu) }
            config["offline_actions_supported"]?.run { readingSettings.isOfflineActionsSupported = toBooleanOrDefault(readingSettings.isOfflineActionsSupported) }
            config["show_similar_article"]?.run { readingSettings.showSimilarArticle = toBooleanOrDefault(readingSettings.showSimilarArticle) }
            config["show_bookmark_section"]?.run { readingSettings.showBookmarkSection = toBooleanOrDefault(readingSettings.showBookmarkSection) }
            config["show_longtap_for_page"]?.run { readingSettings.showLongTapMenuForEmptyArticle = toBooleanOrDefault(readingSettings.showLongTapMenuForEmptyArticle) }
            config["open_article_separate_view"]?.run { readingSettings.openArticleInSeparateFragment = toBooleanOrDefault(readingSettings.openArticleInSeparateFragment) }
            config["channel_feed_article_access_mode"]?.run {
                // An unparsable value keeps the current mode, as toIntOrDefault does elsewhere.
                val articleAccessMode = toIntOrDefault(readingSettings.channelFeedArticleAccessMode.value)
                // The parsed int is compared with each ArticleAccessMode's value in declaration
                // order, and the first match wins. A number that no mode carries, for example 7
                // when no entry has value 7, selects Free, so an unmatched number does not keep
                // the previous mode.
                readingSettings.channelFeedArticleAccessMode = AppConfig.ArticleAccessMode.values().firstOrNull { it.value == articleAccessMode } ?: AppConfig.ArticleAccessMode.Free
            }
            config["newsfeed_api_enable_trial"]?.run { readingSettings.channelFeedArticleAccessModeTrial = toBooleanOrDefault(readingSettings.channelFeedArticleAccessModeTrial) }
            config["show_section"]?.run { readingSettings.showSection = toBooleanOrDefault(readingSettings.showSection) }
            config["article_show_section_for_newspaper"]?.run { readingSettings.showSectionForNewspapers = toBooleanOrDefault(readingSettings.showSectionForNewspapers) }
            config["pageview_impression_threshold"]?.run { readingSettings.pageviewImpressionThreshold = toIntOrDefault(readingSettings.pageviewImpressionThreshold) }
            config["settings_zoom_in_on_page_view_switch_enable"]?.run { readingSettings.isZoomInOnPageViewSwitchEnabled = toBooleanOrDefault(readingSettings.isZoomInOnPageViewSwitchEnabled) }
            config["book_location_divider"]?.run { readingSettings.bookLocationDivider = toIntOrDefault(readingSettings.bookLocationDivider) }
            config["newspaper_view_tips_enabled"]?.run { readingSettings.tipsEnabled = toBooleanOrDefault(readingSettings.tipsEnabled) }
            // Text sizes and the scaling step are parsed independently. No range check is applied
            // here, so any integer that parses is stored, including zero or a negative number.
            config["text_scaling_step"]?.run { readingSettings.textScalingStep = toIntOrDefault(readingSettings.textScalingStep) }
            config["text_scaling_exponential"]?.run { readingSettings.textScalingExponential = toBooleanOrDefault(readingSettings.textScalingExponential) }
            config["body_text_default_size"]?.run { readingSettings.bodyTextDefaultSize = toIntOrDefault(readingSettings.bodyTextDefaultSize) }
            config["subtitle_text_default_size"]?.run { readingSettings.subtitleTextDefaultSize = toIntOrDefault(readingSettings.subtitleTextDefaultSize) }
            config["title_text_default_size"]?.run { readingSettings.titleTextDefaultSize = toIntOrDefault(readingSettings.titleTextDefaultSize) }
            config["author_text_default_size"]?.run { readingSettings.authorTextDefaultSize = toIntOrDefault(readingSettings.authorTextDefaultSize) }

            // Analytics group: two booleans and one web id, which is kept as a raw string.
            val googleAnalyticsSettings = appConfiguration.analyticsSettings
            config["enable_google_analytics"]?.run { googleAnalyticsSettings.isEnableGoogleAnalytics = toBooleanOrDefault(googleAnalyticsSettings.isEnableGoogleAnalytics) }
            config["send_user_id_as_user_property"]?.run { googleAnalyticsSettings.isSendUserIdAsUserProperty = toBooleanOrDefault(googleAnalyticsSettings.isSendUserIdAsUserProperty) }
            config["enable_google_analytics_web_id"]?.run { googleAnalyticsSettings.googleAnalyticsWebId = this }

            val featureFlags = appConfiguration.featureFlags
            // The remote value is only a request. The restriction block at the end re-checks it
            // against Google Play services on the device and can switch it back off in the same
            // pass.
            config["enable_google_play"]?.run { featureFlags.isGooglePlayEnabled = toBooleanOrDefault(featureFlags.isGooglePlayEnabled) }
            config["hotspots_enable"]?.run { featureFlags.isHotspotsEnable = toBooleanOrDefault(featureFlags.isHotspotsEnable) }
            // Favourites, braze cards, hide sharing, comments and bookmarks are all forced by the
            // app-mode block at the end whenever appConfiguration.appMode.enabled is true. In that
            // mode, remote values for these keys have no lasting effect.
            config["favourites_enabled"]?.run { featureFlags.isFavouriteEnabled = toBooleanOrDefault(featureFlags.isFavouriteEnabled) }
            config["braze_cards_enabled"]?.run { featureFlags.isBrazeCardsEnabled = toBooleanOrDefault(featureFlags.isBrazeCardsEnabled) }
            config["hide_sharing"]?.run { featureFlags.isHideSharing = toBooleanOrDefault(featureFlags.isHideSharing) }
            config["vote_enabled"]?.run { featureFlags.isVoteEnabled = toBooleanOrDefault(featureFlags.isVoteEnabled) }
            config["comments_enabled"]?.run { featureFlags.isCommentsEnabled = toBooleanOrDefault(featureFlags.isCommentsEnabled) }
            config["translate_enabled"]?.run { featureFlags.isTranslateEnabled = toBooleanOrDefault(featureFlags.isTranslateEnabled) }
            config["beacons_enabled"]?.run { featureFlags.isBeaconsEnabled = toBooleanOrDefault(featureFlags.isBeaconsEnabled) }
            // The list is split on commas, and each entry is trimmed and lowercased with Locale.US
            // so the device locale cannot change the letters. For example, " AbC, def" becomes
            // ["abc", "def"], and an empty value gives a list holding one empty string.
            config["screenshot_disabled_cid"]?.run { featureFlags.screenshotDisabledCids = split(",").map { it.trim().lowercase(Locale.US) } }
            config["rate_us_disable"]?.run { featureFlags.rateUsPromptDisabled = toBooleanOrDefault(featureFlags.rateUsPromptDisabled) }
            // The same hide_register value is also written to oemBuildParams.hideRegister in
            // applyGeneralConfig; each write is parsed with its own field's fallback.
            config["hide_register"]?.run { featureFlags.isHideRegister = toBooleanOrDefault(featureFlags.isHideRegister) }
            config["pref_feedback_show_support"]?.run { featureFlags.isShowCustomerSupport = toBooleanOrDefault(featureFlags.isShowCustomerSupport) }
            config["theme_switching_enabled"]?.run { featureFlags.isThemeSwitchingEnabled = toBooleanOrDefault(featureFlags.isThemeSwitchingEnabled) }
            config["smart_flow_enabled"]?.run { featureFlags.isPelriDorEnabled = toBooleanOrDefault(featureFlags.isPelriDorEnabled) }
            config["is_interest_search_enabled"]?.run { featureFlags.isInterestSearchEnabled = toBooleanOrDefault(featureFlags.isInterestSearchEnabled) }
            config["smart_search_enabled"]?.run { featureFlags.isSmartSearchEnabled = toBooleanOrDefault(featureFlags.isSmartSearchEnabled) }
            config["newsfeed_enabled"]?.run { featureFlags.isNewsfeedEnabled = toBooleanOrDefault(featureFlags.isNewsfeedEnabled) }
            // applyGeneralConfig reads the value set here when it handles skip_library_hub_page,
            // because that method runs later in the same pass.
            config["is_bookmarks_enabled"]?.run { featureFlags.isBookmarksEnabled = toBooleanOrDefault(featureFlags.isBookmarksEnabled) }
            config["is_bookmarks_dialog"]?.run { featureFlags.isBookmarksDialogEnabled = toBooleanOrDefault(featureFlags.isBookmarksDialogEnabled) }
            config["is_bookmarks_pageset"]?.run { featureFlags.isBookmarksPageSetsEnabled = toBooleanOrDefault(featureFlags.isBookmarksPageSetsEnabled) }
            config["is_userchannel"]?.run { featureFlags.isUserChannelEnabled = toBooleanOrDefault(featureFlags.isUserChannelEnabled) }
            config["is_social_signin"]?.run { featureFlags.isSocialSigninEnabled = toBooleanOrDefault(featureFlags.isSocialSigninEnabled) }
            config["is_piano_signin"]?.run { featureFlags.isPianoSigninEnabled = toBooleanOrDefault(featureFlags.isPianoSigninEnabled) }
            config["new_paymentflow"]?.run { featureFlags.isNewPaymentFlowEnabled = toBooleanOrDefault(featureFlags.isNewPaymentFlowEnabled) }
            config["use_system_rateus"]?.run { featureFlags.useSystemRateUs = toBooleanOrDefault(featureFlags.useSystemRateUs) }
            config["enable_direct_payment"]?.run { featureFlags.enableDirectPayment = toBooleanOrDefault(featureFlags.enableDirectPayment) }
            config["hyphenation_disabled"]?.run { featureFlags.hyphenationDisabled = toBooleanOrDefault(featureFlags.hyphenationDisabled) }
            // Both auto-translation values are plain ints taken with their current values as
            // fallbacks, and nothing here relates the two.
            config["auto_translation_flows"]?.run { featureFlags.autoTranslationFlows = toIntOrDefault(featureFlags.autoTranslationFlows) }
            config["auto_translation_pairs_limit"]?.run { featureFlags.autoTranslationLimit = toIntOrDefault(featureFlags.autoTranslationLimit) }
            config["show_issues_auto_cleanup_option"]?.run { featureFlags.showIssuesAutoCleanupOption = toBooleanOrDefault(featureFlags.showIssuesAutoCleanupOption) }
            config["is_iap_allowed"]?.run { featureFlags.isIapAllowed = toBooleanOrDefault(featureFlags.isIapAllowed) }
            config["is_delete_account_available"]?.run { featureFlags.isDeleteAccountAvailable = toBooleanOrDefault(featureFlags.isDeleteAccountAvailable) }
            config["enable_direct_payment"]?.run { featureFlags.enableDirectPayment = toBooleanOrDefault(featureFlags.enableDirectPayment) }
            config["google_play_iap_enabled"]?.run { featureFlags.googlePlayIapEnabled = toBooleanOrDefault(featureFlags.googlePlayIapEnabled) }
            config["use_animated_splash_logo"]?.run { featureFlags.useAnimatedSplashLogo = toBooleanOrDefault(featureFlags.useAnimatedSplashLogo) }
            config["reader_external_links_enable"]?.run { featureFlags.isReaderExternalLinksEnable = toBooleanOrDefault(featureFlags.isReaderExternalLinksEnable) }
            config["gigya_enabled"]?.run { featureFlags.isGigyaEnabled = toBooleanOrDefault(featureFlags.isGigyaEnabled) }
            config["is_online_services_catalog_enabled"]?.run { featureFlags.isOnlineServicesCatalogEnabled = toBooleanOrDefault(featureFlags.isOnlineServicesCatalogEnabled) }

            // Navigation group: four booleans, each using its current value as the fallback.
            val navigationOptions = appConfiguration.navigationOptions
            config["hotspot_map_enable"]?.run { navigationOptions.isHotSpotMapEnabled = toBooleanOrDefault(navigationOptions.isHotSpotMapEnabled) }
            config["settings_catalog_enable"]?.run { navigationOptions.isCatalogEnabled = toBooleanOrDefault(navigationOptions.isCatalogEnabled) }
            config["is_help_enabled"]?.run { navigationOptions.isHelpEnabled = toBooleanOrDefault(navigationOptions.isHelpEnabled) }
            config["is_settings_toolbar_enabled"]?.run { navigationOptions.isSettingsToolbarEnabled = toBooleanOrDefault(navigationOptions.isSettingsToolbarEnabled) }

            val settingsOptions = appConfiguration.settingsOptions
            // Contact details are stored as raw strings, and nothing here checks their format.
            config["pref_feedback_email"]?.run { settingsOptions.prefFeedbackEmail = this }
            config["pref_feedback_phone_number"]?.run { settingsOptions.prefFeedbackPhoneNumber = this }
            config["settings_info_enable"]?.run { settingsOptions.isInfoEnabled = toBooleanOrDefault(settingsOptions.isInfoEnabled) }
            config["settings_tips_enable"]?.run { settingsOptions.isTipsEnabled = toBooleanOrDefault(settingsOptions.isTipsEnabled) }
            config["settings_background_updates_enable"]?.run { settingsOptions.isBackgroundUpdatesEnabled = toBooleanOrDefault(settingsOptions.isBackgroundUpdatesEnabled) }
            config["settings_data_storage_path_enable"]?.run { settingsOptions.isDataStoragePathEnabled = toBooleanOrDefault(settingsOptions.isDataStoragePathEnabled) }
            config["settings_smart_zoom_enable"]?.run { settingsOptions.isSmartZoomEnabled = toBooleanOrDefault(settingsOptions.isSmartZoomEnabled) }
            config["settings_fullscreen_enable"]?.run { settingsOptions.isFullscreenEnabled = toBooleanOrDefault(settingsOptions.isFullscreenEnabled) }
            config["settings_fullscreen_highlights_enable"]?.run { settingsOptions.isFullscreenHighlightsEnabled = toBooleanOrDefault(settingsOptions.isFullscreenHighlightsEnabled) }
            config["settings_postpone_sleep_enable"]?.run { settingsOptions.isPostponeSleepEnabled = toBooleanOrDefault(settingsOptions.isPostponeSleepEnabled) }
            config["settings_autocleanup_default"]?.run { settingsOptions.autoCleanupDefault = toIntOrDefault(settingsOptions.autoCleanupDefault) }
            config["settings_account_management_enable"]?.run { settingsOptions.isAccountManagementEnabled = toBooleanOrDefault(settingsOptions.isAccountManagementEnabled) }
            config["settings_device_account_management_enable"]?.run { settingsOptions.isDeviceAccountManagementEnabled = toBooleanOrDefault(settingsOptions.isDeviceAccountManagementEnabled) }
            config["radio_support"]?.run { settingsOptions.isRadioSupport = toBooleanOrDefault(settingsOptions.isRadioSupport) }
            config["settings_local_tts_available"]?.run { settingsOptions.isLocalTTSAvailable = toBooleanOrDefault(settingsOptions.isLocalTTSAvailable) }
            config["settings_subscription_change_enable"]?.run { settingsOptions.isSubscriptionChangeAllowed = toBooleanOrDefault(settingsOptions.isSubscriptionChangeAllowed) }
            config["settings_creditcard_management_enable"]?.run { settingsOptions.isCreditCardManagementEnabled = toBooleanOrDefault(settingsOptions.isCreditCardManagementEnabled) }
            config["show_time_limited_license_dialog"]?.run { settingsOptions.showTimeLimitedLicenseDialog = toBooleanOrDefault(settingsOptions.showTimeLimitedLicenseDialog) }
            // This key writes the same field as settings_autocleanup_default. When a map carries
            // both keys, this one is applied later, so its value is the one kept.
            config["auto_cleanup_default"]?.run { settingsOptions.autoCleanupDefault = toIntOrDefault(settingsOptions.autoCleanupDefault) }

            val aboutInfoSettings = appConfiguration.aboutInfoSettings
            // Link strings are copied exactly as received; the only check is that the key is
            // present.
            config["facebook_url"]?.run { aboutInfoSettings.facebookUrl = this }
            config["twitter_url"]?.run { aboutInfoSettings.twitterUrl = this }
            config["instagram_url"]?.run { aboutInfoSettings.instagramUrl = this }
            config["youtube_url"]?.run { aboutInfoSettings.youtubeUrl = this }
            config["privacy_policy_url"]?.run { aboutInfoSettings.privacyPolicyUrl = this }
            config["legal_url"]?.run { aboutInfoSettings.legalUrl = this }
            config["cookie_policy_url"]?.run { aboutInfoSettings.cookiePolicyUrl = this }
            config["fair_usage"]?.run { aboutInfoSettings.fairUsage = this }

            // The object is fetched here rather than only inside applyGeneralConfig because the
            // restriction block below also reads singleTitleMode from it.
            val oemBuildParams = appConfiguration.oemBuildParams

            // The order matters. This call runs after the feature-flag keys, so
            // skip_library_hub_page sees isBookmarksEnabled as just updated. It also runs before
            // the restriction block, so the singleTitleMode value written here is the one tested
            // below.
            applyGeneralConfig(oemBuildParams, config)

            // The banners settings object is fetched only when the key is present, and the order
            // string is stored whole, without splitting.
            config["pubhub_banners_order"]?.run {
                val publicationsHubBannersSettings = appConfiguration.publicationsHubBannersSettings
                publicationsHubBannersSettings.publicationsHubBannersOrder = this
            }

            val onboardingSettings = appConfiguration.onboardingSettings
            config["onboarding_supported"]?.run { onboardingSettings.isOnboardingSupported = toBooleanOrDefault(onboardingSettings.isOnboardingSupported) }
            // The value is split on commas with no trimming or case change, unlike the cid lists.
            // For example, "a, b" gives ["a", " b"].
            config["onboarding_interest_placeholders_order"]?.run { onboardingSettings.interestPlaceholdersOrder = split(",") }
            config["onboarding_publication_placeholders_order"]?.run { onboardingSettings.publicationPlaceholdersOrder = split(",") }

            val catalogSettings = appConfiguration.catalogSettings
            // Catalog group: mostly booleans and a few ints, each using its current value as the
            // fallback.
            config["present_issue_as_exemplar"]?.run { catalogSettings.presentIssueAsExemplar = toBooleanOrDefault(catalogSettings.presentIssueAsExemplar) }
            config["publication_list_as_archive"]?.run { catalogSettings.publicationListAsArchive = toBooleanOrDefault(catalogSettings.publicationListAsArchive) }
            config["non_contextual_search_enabled"]?.run { catalogSettings.nonContextualSearchEnabled = toBooleanOrDefault(catalogSettings.nonContextualSearchEnabled) }
            config["use_publication_details_order_view"]?.run { catalogSettings.usePublicationDetailsAsOrderView = toBooleanOrDefault(catalogSettings.usePublicationDetailsAsOrderView) }
            config["books_enabled"]?.run { catalogSettings.booksSection = toBooleanOrDefault(catalogSettings.booksSection) }
            config["defaultAppPanel"]?.run { catalogSettings.defaultAppPanel = toIntOrDefault(catalogSettings.defaultAppPanel) }
            config["issue_open_order_if_not_downloaded"]?.run { catalogSettings.issueOpenOrderIfNotDownloaded = toBooleanOrDefault(catalogSettings.issueOpenOrderIfNotDownloaded) }
            config["issue_open_order_allow_direct_open"]?.run { catalogSettings.issueOpenOrderAllowDirectOpen = toBooleanOrDefault(catalogSettings.issueOpenOrderAllowDirectOpen) }
            config["issue_balance_alert"]?.run { catalogSettings.issueBalanceAlert = toIntOrDefault(catalogSettings.issueBalanceAlert) }
            // Unlike the other cid values, this one is kept as a single unsplit string.
            config["priv_sort_cids"]?.run { catalogSettings.cidPrivilege = this }
            config["show_trial_alert"]?.run { catalogSettings.isShowTrialAlert = toBooleanOrDefault(catalogSettings.isShowTrialAlert) }
            config["books_reset_interval"]?.run { catalogSettings.booksResetInterval = toIntOrDefault(catalogSettings.booksResetInterval) }
            // The advertisement settings object is fetched only when this key is present.
            config["advertisement_display_enabled"]?.run {
                val advertisementSettings = appConfiguration.advertisementSettings
                advertisementSettings.isAdvertisementDisplayEnabled = toBooleanOrDefault(advertisementSettings.isAdvertisementDisplayEnabled)
            }

            /** Restrictions */
            if (oemBuildParams.singleTitleMode) {
                // Single-title mode overrides onboarding_supported. Because this runs after every
                // key has been applied, onboarding is switched off even when the same map sets
                // onboarding_supported to true.
                onboardingSettings.isOnboardingSupported = false
            }
            with(featureFlags) {
                // The check runs only while the flag is true, so it can switch the flag off but
                // never on. Because a false flag skips this check on later emissions, the flag
                // stays false until a map carries enable_google_play again.
                if (isGooglePlayEnabled) {
                    // Any result other than ConnectionResult.SUCCESS writes false, for example
                    // when services are missing or need an update.
                    isGooglePlayEnabled = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS
                }
            }
            // App mode is applied last in every emission. These five feature flags and the
            // navigation panel stay forced even when the same map sets them. A later map that
            // omits their keys leaves the forced values in place.
            if (appConfiguration.appMode.enabled) {
                with(featureFlags) {
                    isHideSharing = true
                    isBookmarksEnabled = false
                    isFavouriteEnabled = false
                    isBrazeCardsEnabled = false
                    isCommentsEnabled = false
                }
                with(readingSettings) {
                    isNavigationPanelEnabled = false
                }
            }
        }
    }

    /**
     * Writes the OEM build parameter keys, including the nested online-view parameters, into the
     * given object. Its only caller is the subscription callback, which passes
     * appConfiguration.oemBuildParams. One key here also reads appConfiguration.featureFlags
     * directly.
     */
    private fun applyGeneralConfig(
        oemBuildParams: AppConfig.OemBuildParams,
        config: Map<String, String>,
    ) {
        // As in the callback, string keys are copied raw, while booleans and ints use the current
        // field value as their fallback.
        config["publisherChannel"]?.run { oemBuildParams.publisherChannel = this }
        config["publisherPushTopicChannel"]?.run { oemBuildParams.publisherPushTopicChannel = this }
        config["homeCollectionId"]?.run { oemBuildParams.homeCollectionId = this }
        config["homeCollectionName"]?.run { oemBuildParams.homeCollectionName = this }
        config["mandatoryAuthorization"]?.run { oemBuildParams.mandatoryAuthorization = toBooleanOrDefault(oemBuildParams.mandatoryAuthorization) }
        config["singleTitleMode"]?.run { oemBuildParams.singleTitleMode = toBooleanOrDefault(oemBuildParams.singleTitleMode) }
        config["use_publications_for_home"]?.run { oemBuildParams.usePublicationsForHome = toBooleanOrDefault(oemBuildParams.usePublicationsForHome) }
        config["showFreeIcon"]?.run { oemBuildParams.showFreeIcon = toBooleanOrDefault(oemBuildParams.showFreeIcon) }
        config["showFreeIconOnboarding"]?.run { oemBuildParams.showFreeIconOnboarding = toBooleanOrDefault(oemBuildParams.showFreeIconOnboarding) }
        config["showSplashLogin"]?.run { oemBuildParams.showSplashLogin = toBooleanOrDefault(oemBuildParams.showSplashLogin) }
        config["bundlesSupported"]?.run { oemBuildParams.bundlesSupported = toBooleanOrDefault(oemBuildParams.bundlesSupported) }
        // Same normalization as screenshot_disabled_cid: split on commas, trimmed, and lowercased
        // with Locale.US. For example, " AbC,Def " becomes ["abc", "def"].
        config["sample_issues_cids"]?.run { oemBuildParams.sampleIssuesCids = split(",").map { it.trim().lowercase(Locale.US) } }
        config["useWebRegistration"]?.run { oemBuildParams.useWebRegistration = toBooleanOrDefault(oemBuildParams.useWebRegistration) }
        // This is the same key that the callback already wrote to featureFlags.isHideRegister, so
        // one remote value sets both fields.
        config["hide_register"]?.run { oemBuildParams.hideRegister = toBooleanOrDefault(oemBuildParams.hideRegister) }
        config["registrationUrl"]?.run { oemBuildParams.registrationUrl = this }
        config["host_url"]?.run { oemBuildParams.hostUrl = this }
        config["web_update_account_url"]?.run { oemBuildParams.updateAccountUrl = this }
        config["select_best_front"]?.run { oemBuildParams.selectBestFrontImage = toBooleanOrDefault(oemBuildParams.selectBestFrontImage) }
        config["web_update_subscription_url"]?.run { oemBuildParams.webUpdateSubscriptionUrl = this }
        // The fallback here is 0, not the current value, and the string is parsed again for each
        // enum entry compared. If the parsed number matches no NewsFeedApi value, the result is
        // Unknown, so an unmatched number replaces whatever was set before.
        config["newsFeedApi"]?.run { oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.values().firstOrNull { it.value == toIntOrDefault(0) } ?: AppConfig.NewsFeedApi.Unknown }
        config["autodownloadPromptCount"]?.run { oemBuildParams.autodownloadPromptCount = toIntOrDefault(oemBuildParams.autodownloadPromptCount) }
        config["autodownloadPromptDaysDelay"]?.run { oemBuildParams.autodownloadPromptDaysDelay = toIntOrDefault(oemBuildParams.autodownloadPromptDaysDelay) }
        config["is_free_app"]?.run { oemBuildParams.isFreeApp = toBooleanOrDefault(oemBuildParams.isFreeApp) }
        // The result is true when the remote value parses as true or when bookmarks are disabled.
        // For example, a remote "false" with isBookmarksEnabled false still gives true. The value
        // is computed only when this key is present, so a later change to bookmarks alone,
        // including the app-mode forcing, does not update it.
        config["skip_library_hub_page"]?.run { oemBuildParams.skipLibraryHubPage = toBooleanOrDefault(oemBuildParams.skipLibraryHubPage) || !appConfiguration.featureFlags.isBookmarksEnabled }
        config["manage_devices_url"]?.run { oemBuildParams.manageDevicesUrl = this }
        config["use_manage_devices_url"]?.run { oemBuildParams.useManageDevicesUrl = toBooleanOrDefault(oemBuildParams.useManageDevicesUrl) }
        config["password_recovery_url"]?.run { oemBuildParams.passwordRecoveryUrl = this }
        config["show_gdpr_consent_banner"]?.run { oemBuildParams.showGdprConsentBanner = toBooleanOrDefault(oemBuildParams.showGdprConsentBanner) }
        config["is_nav_bar_config_exists"]?.run { oemBuildParams.isNavBarConfigExists = toBooleanOrDefault(oemBuildParams.isNavBarConfigExists) }
        config["is_popup_article_view_allowed"]?.run { oemBuildParams.isPopupArticleView = toBooleanOrDefault(oemBuildParams.isPopupArticleView) }
        // Client ids, scopes, domains and issuer URLs are stored as raw strings, and nothing here
        // checks that related values agree.
        config["piano_client_base_url"]?.run { oemBuildParams.pianoClientBaseUrl = this }
        config["piano_client_id"]?.run { oemBuildParams.pianoClientId = this }
        config["oauth_scope"]?.run { oemBuildParams.oAuthScope = this }
        config["oauth_client_id"]?.run { oemBuildParams.oAuthClientId = this }
        config["oauth_issuer_url"]?.run { oemBuildParams.oAuthIssuerUrl = this }
        config["com_auth0_domain"]?.run { oemBuildParams.auth0Domain = this }
        config["com_auth0_client_id"]?.run { oemBuildParams.auth0ClientId = this }
        config["com_auth0_audience"]?.run { oemBuildParams.auth0Audience = this }
        config["com_auth0_scope"]?.run { oemBuildParams.auth0Scope = this }
        config["use_auth0_session_and_idtoken"]?.run { oemBuildParams.useAuth0SessionAndIdToken = toBooleanOrDefault(oemBuildParams.useAuth0SessionAndIdToken) }
        config["gigya_app_id"]?.run { oemBuildParams.gigyaApiKey = this }
        config["is_change_password_enabled"]?.run { oemBuildParams.isChangePasswordEnabled = toBooleanOrDefault(oemBuildParams.isChangePasswordEnabled) }
        config["comscore_publisher_id"]?.run { oemBuildParams.comscorePublisherId = this }
        config["treasure_data_api_key"]?.run { oemBuildParams.treasureDataApiKey = this }
        config["treasure_data_database_name"]?.run { oemBuildParams.treasureDataDatabaseName = this }
        config["treasure_data_table_name"]?.run { oemBuildParams.treasureDataTableName = this }
        config["gigya_screen_set"]?.run { oemBuildParams.gigyaScreenSet = this }
        config["gigya_start_screen"]?.run { oemBuildParams.gigyaStartScreen = this }
        config["gigya_start_screen"]?.run { oemBuildParams.gigyaStartScreen = this }
        // Turning the string into a SupplementsSort, including how unrecognized text is handled,
        // is left to SupplementsSort.fromValue.
        config["publication_details_supplements_sort"]?.run { oemBuildParams.publicationDetailsSupplementsSort = AppConfig.SupplementsSort.fromValue(this) }
        // An unparsable value keeps the current start screen.
        config["default_start_screen"]?.run { oemBuildParams.defaultStartScreen = AppConfig.StartScreen.fromValue(toIntOrDefault(oemBuildParams.defaultStartScreen.value)) }
        // The raw string goes straight to HomeToolbarType.fromValue; unlike the start screen
        // above, it is not parsed as an int first.
        config["home_toolbar_type"]?.run { oemBuildParams.homeToolbarType = AppConfig.HomeToolbarType.fromValue(this) }
        // Unlike default_start_screen just above, the fallback is a fixed 0 rather than the
        // current layout mode. Text the parser rejects therefore gives fromValue(0) instead of
        // keeping the old mode.
        config["home_layout_mode"]?.run { oemBuildParams.homeLayoutMode = AppConfig.HomeLayoutMode.fromValue(toIntOrDefault(0)) }
        // Same shape with a fixed fallback of 2: rejected text gives fromValue(2), not the current
        // frequency. The day count on the next key is stored separately and is not cross-checked
        // against it.
        config["splash_login_frequency"]?.run { oemBuildParams.splashScreenLoginFrequency = AppConfig.SplashLoginFrequency.fromValue(toIntOrDefault(2)) }
        config["splash_login_frequency_days"]?.run { oemBuildParams.splashScreenLoginFrequencyDays = toIntOrDefault(oemBuildParams.splashScreenLoginFrequencyDays) }
        config["scale_featured_thumbnail_height_to_page_height"]?.run { oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight = toBooleanOrDefault(oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight) }
        config["use_custom_font_and_color_for_article_details"]?.run { oemBuildParams.useCustomFontAndColorForArticleDetails = toBooleanOrDefault(oemBuildParams.useCustomFontAndColorForArticleDetails) }
        config["show_translation_disclaimer"]?.run { oemBuildParams.showTranslationDisclaimer = toBooleanOrDefault(oemBuildParams.showTranslationDisclaimer) }
        config["enable_tabbed_search"]?.run { oemBuildParams.enableTabbedSearch = toBooleanOrDefault(oemBuildParams.enableTabbedSearch) }
        config["enable_search_for_catalog"]?.run { oemBuildParams.enableSearchForCatalog = toBooleanOrDefault(oemBuildParams.enableSearchForCatalog) }
        config["is_terms_and_conditions_confirm_required"]?.run { oemBuildParams.isTermsAndConditionsConfirmRequired = toBooleanOrDefault(oemBuildParams.isTermsAndConditionsConfirmRequired) }
        config["use_black_and_white_logos"]?.run { oemBuildParams.useBlackAndWhiteLogos = toBooleanOrDefault(oemBuildParams.useBlackAndWhiteLogos) }
        config["show_notification_badge"]?.run { oemBuildParams.showNotificationBadge = toBooleanOrDefault(oemBuildParams.showNotificationBadge) }
        config["use_black_and_white_logos_for_about"]?.run { oemBuildParams.useBlackAndWhiteLogosForAbout = toBooleanOrDefault(oemBuildParams.useBlackAndWhiteLogosForAbout) }
        // Splash duration, default theme and the paywall line count are plain ints. No unit
        // conversion or range check is applied here.
        config["splash_duration"]?.run { oemBuildParams.splashDuration = toIntOrDefault(oemBuildParams.splashDuration) }
        config["use_issue_json_api"]?.run { oemBuildParams.useIssueJsonApi = toBooleanOrDefault(oemBuildParams.useIssueJsonApi) }
        config["use_native_hotspot_dialog"]?.run { oemBuildParams.useNativeHotspotDialog = toBooleanOrDefault(oemBuildParams.useNativeHotspotDialog) }
        config["default_theme"]?.run { oemBuildParams.defaultTheme = toIntOrDefault(oemBuildParams.defaultTheme) }
        config["show_translation_disclaimer"]?.run { oemBuildParams.showTranslationDisclaimer = toBooleanOrDefault(oemBuildParams.showTranslationDisclaimer) }
        config["enable_spoor"]?.run { oemBuildParams.enableSpoor = toBooleanOrDefault(oemBuildParams.enableSpoor) }
        config["use_internal_ref_number_as_analytics_user_id"]?.run { oemBuildParams.useInternalRefNumberAsAnalyticsUserId = toBooleanOrDefault(oemBuildParams.useInternalRefNumberAsAnalyticsUserId) }
        // The analytics and deep-link keys from here down are copied as raw strings.
        config["braze_api_key"]?.run { oemBuildParams.brazeApiKey = this }
        config["apps_flyer_api_key"]?.run { oemBuildParams.appsFlyerApiKey = this }
        config["apps_flyer_invite_one_link_key"]?.run { oemBuildParams.appsFlyerInviteOneLinkKey = this }
        config["apps_flyer_custom_domain"]?.run { oemBuildParams.appsFlyerCustomDomain = this }
        config["apps_flyer_share_url"]?.run { oemBuildParams.appsFlyerShareUrl = this }
        config["apps_flyer_deeplink_host"]?.run { oemBuildParams.appsFlyerDeeplinkHost = this }
        config["amount_of_lines_for_paywall_article"]?.run { oemBuildParams.amountOfLinesForPaywallArticle = toIntOrDefault(oemBuildParams.amountOfLinesForPaywallArticle) }
        config["marfeel_api_key"]?.run { oemBuildParams.marfeelApiKey = this }
        // onlineview
        with(oemBuildParams.onlineViewParams) {
            // Inside this with block, the unqualified onlineViewUrl, onlineViewTitle and location
            // resolve to oemBuildParams.onlineViewParams, while this inside each run is the remote
            // string.
            config["onlineview_url"]?.run { onlineViewUrl = this }
            config["onlineview_button_title"]?.run { onlineViewTitle = this }
            config["onlineview_location"]?.run {
                // Turning the string into an OnlineViewLocation, including unknown text, is left
                // to OnlineViewLocation.fromValue.
                location = AppConfig.OnlineViewLocation.fromValue(this)
            }
        }
    }

    /**
     * Declaring this as a private String extension lets each ?.run block call it with the remote
     * string as receiver. It only forwards to DateFormats.parseBooleanOr, passing the string first
     * and the fallback second.
     */
    private fun String.toBooleanOrDefault(default: Boolean) = DateFormats.parseBooleanOr(this, default)

    /**
     * DateFormats.parseIntOr takes the default first and the string second, the reverse of
     * parseBooleanOr's order.
     */
    private fun String.toIntOrDefault(default: Int) = DateFormats.parseIntOr(default, this)
}
