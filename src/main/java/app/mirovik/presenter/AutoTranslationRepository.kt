/*
 * Decides when to offer auto-translation and keeps the user's saved language pairs. It reads and
 * writes the auto_translation_in_settings and can_offer_auto_translation flags in the settings
 * store's state preferences. It checks offerByType for each article view mode and caps the number
 * of saved pairs with a feature-flag limit. TranslatedPopup and TranslationToggleListener reach it
 * through the settings store to fill in the auto-translate switch and act on it.
 */
package app.mirovik.presenter

import analytics3.CompositeAnalyticsTracker
import app.download2.TranslationLanguages.Language
import app.settings3.AppConfig
import app.settings3.SettingsStore
import prefs.PrefsWriter
import java.util.Locale

class AutoTranslationRepository(
    private val appConfiguration: AppConfig,
    val userSettings: SettingsStore,
    val analyticsService: CompositeAnalyticsTracker
) {
    /** The user settings, under the name the translation settings screen reads them. */
    val settings: SettingsStore get() = userSettings

    /**
     * Both view modes start as false, so until an entry is set the offer checks fail and
     * hasAnyEnabled returns false.
     */
    val offerByType = linkedMapOf(
        ArticleViewMode.ARTICLE_DETAILS to false,
        ArticleViewMode.TEXT_VIEW to false
    )

    fun shouldOfferAutoTranslation(
        from: Language?,
        to: Language?,
        type: ArticleViewMode
    ): Boolean {
        // A null target with a non-null source passes this check, and only the saved-pair and flag
        // checks below apply to it.
        if (from == null || from == to) {
            return false
        }
        // A pair already saved for this exact direction, or for this source when no target is
        // given, means there is nothing left to offer.
        if (userSettings.autoTranslationPairs.any { it.from == from.code && (to == null || it.to == to.code) }) {
            return false
        }
        // Both preference flags default to true when absent. A view mode missing from the map
        // counts as not offered, because only an explicit true passes.
        val canOfferAutoTranslation = userSettings.statePrefs.getBoolean("auto_translation_in_settings", true) &&
                userSettings.statePrefs.getBoolean("can_offer_auto_translation", true) &&
                offerByType[type] == true
        return canOfferAutoTranslation
    }

    fun setCanOfferAutoTranslation(turnOn: Boolean) {
        analyticsService.onSettingChanged(turnOn)
        PrefsWriter.putBoolean(userSettings.statePrefs, "can_offer_auto_translation", turnOn)
    }

    fun findLanguagePair(from: String?, type: ArticleViewMode): Language? {
        if (from.isNullOrEmpty()) {
            return null
        }
        // Unlike shouldOfferAutoTranslation, a view mode missing from offerByType is not rejected
        // here; only an explicit false is.
        if (!userSettings.statePrefs.getBoolean("auto_translation_in_settings", true) ||
            offerByType[type] == false
        ) {
            return null
        }
        // The first pair saved for this source wins. Its target code becomes a Language whose
        // display name comes from the JVM Locale for that code, with an empty third argument.
        val code = userSettings.autoTranslationPairs.find { it.from == from }
        val result = code?.let {
            Language(it.to, Locale(it.to).displayName, arrayOf())
        }
        return result
    }

    fun hasAnyEnabled(): Boolean {
        val anyTypes = offerByType.values.any { it }
        return anyTypes
    }

    /**
     * True when the pair limit is reached and no pair for this source language exists yet.
     */
    fun isAutoTranslationLimitReached(original: Language): Boolean {
        val pairs = userSettings.autoTranslationPairs
        val limit = appConfiguration.featureFlags.autoTranslationLimit
        // Example with limit 3 and saved pairs en-fr, de-fr and es-it: source ru is limited, but
        // en is not, because replacing en's pair won't grow the list.
        val isLimited = pairs.size >= limit && pairs.none { pair -> pair.from == original.code }
        return isLimited
    }

    fun saveAutoTranslationPair(original: Language, translation: Language) {
        // Removing any earlier pair for this source keeps at most one saved target per source
        // language.
        for (i in userSettings.autoTranslationPairs) {
            if (i.from == original.code) {
                userSettings.removeAutoTranslationPair(i)
            }
        }
        userSettings.statePrefs
            .edit()
            .putBoolean("auto_translation_in_settings", true)
            .apply()
        val languagePair = AutoTranslationLanguagePair(original.code, translation.code)
        val limit = appConfiguration.featureFlags.autoTranslationLimit
        val pairs = userSettings.autoTranslationPairs
        // When the limit is reached the new pair is not added. The earlier pair for this source
        // has already been removed and the settings flag already set by this point.
        if (pairs.size >= limit) {
            return
        }
        pairs.add(languagePair)
        // The whole list is rewritten as a set of "from-to" strings, which replaces the previously
        // stored set.
        val languagePairsSet = HashSet<String>()
        for (pair in pairs) {
            languagePairsSet.add(pair.toString())
        }
        userSettings.statePrefs
            .edit()
            .putStringSet("auto_translation_pairs", languagePairsSet)
            .apply()
    }
}
