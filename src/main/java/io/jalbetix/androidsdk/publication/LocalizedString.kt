package io.jalbetix.androidsdk.publication

/**
 * A text of the publication's manifest: a plain string ([NonLocalized]) or one translation a
 * language ([Localized]). LocalizedStringAdapter reads and writes both forms.
 */
abstract class LocalizedString

data class Localized(val translations: Map<String, String>) : LocalizedString()
