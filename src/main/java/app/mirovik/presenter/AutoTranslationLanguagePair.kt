/*
 * Value type for one saved auto-translation direction, where equality and hashing use both
 * language codes.
 */
package app.mirovik.presenter

class AutoTranslationLanguagePair(val from: String, val to: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AutoTranslationLanguagePair) {
            return false
        }
        if (from != other.from) {
            return false
        }
        if (to != other.to) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = from.hashCode()
        result = result * 31 + to.hashCode()
        return result
    }

    override fun toString(): String {
        // The "from-to" form is the string AutoTranslationRepository writes into the saved
        // preference set, so changing it changes the stored format.
        return "$from-$to"
    }
}
