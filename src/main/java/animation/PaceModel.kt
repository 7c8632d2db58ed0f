/*
 * Keeps running timing totals for each word kind under one language and pace, plus the preferences
 * key and pace scale used to save and replay them.
 */
package animation

import android.content.SharedPreferences

class PaceModel(
        language: String, private val pace: AnimationSpeed,
        internal val prefs: SharedPreferences
) {

    internal val modelKey = "model_${language}_${pace.value}"

    // word length indexing:
    // 0 => 0..3, 1 => 4..5, 2 => 6..7, 3 => 8..9, 4 => 10..11,
    // 5 => 12..13, 6 => 14..15, 7 => 16..17, 8 => 18+,
    // 10 => numbers, 11 => fragments of "*~%"
    internal val wordRatios = Array(12) { 0.0 }
    internal val wordCounts = Array(12) { 0 }

    /**
     * A kind's mean is its total divided by its count, so 300 over 3 gives 100. A kind with no
     * counts returns its raw total.
     */
    val averagedRatios get() = (0..11).map {
        if (wordCounts[it] == 0) wordRatios[it] else wordRatios[it] / wordCounts[it]
    }.toTypedArray()

    internal val speedFactor by lazy {
        pace.value / 100.0
    }
}
