/*
 * Builds an article's mp3 URL from a base URL, the article id and a language suffix.
 */
package app.core

import java.util.Locale

object AudioUrlBuilder {

    /**
     * If languageISO matches original, ignoring case, the suffix is "_" plus the language.
     * Otherwise it depends on whether a locale named language_defaultCountry exists.
     */
    fun buildAudioUrl(baseAudioUrl: String, articleId: String, languageISO: String, original: String) = baseAudioUrl + articleId + (if (languageISO.equals(original, true)) "_" + languageISO else Locale.getAvailableLocales().find { it.toString() == languageISO + "_" + Locale.getDefault().country }?.let { "\$_" + languageISO + "-" + Locale.getDefault().country } ?: "\$" + languageISO + "_" + languageISO) + ".mp3"
}
