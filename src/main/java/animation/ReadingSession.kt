/*
 * Learns how long each kind of word takes to speak and estimates the remaining reading time. Word
 * timings collect in ratioSamples. Each time a sentence starts, recordSentence folds them into the
 * current PaceModel by word kind, then re-estimates from that sentence to the end. setModel stores
 * the outgoing model's averages before the swap.
 */
package animation

class ReadingSession {
    internal var model: PaceModel? = null
    internal var estimatedDuration = 0
    internal var adjustedElapsed = 0

    internal val punctuation = ".,:;-/\\()"
    /**
     * durationsByWord keeps every sample for the session. ratioSamples holds only the samples
     * since the last fold, which clears it.
     */
    internal val durationsByWord = mutableMapOf<String, MutableList<Double>>()
    internal val ratioSamples = mutableMapOf<String, MutableList<Double>>()

    internal var lastStartMillis = 0L
    internal var pausedAt = 0L
    internal var inPause = false
    internal var pauseMillis = 0L
    internal var currentIndex = 0
    internal var currentWord = ""
    internal var sentences = listOf<String>()

    /**
     * Before replacing the model, the old one's per-kind averages are saved under its key; a kind
     * with zero count keeps the model's averaged ratio.
     */
    fun setModel(modelImage: PaceModel) {
        model?.let {
            with(it.prefs) {
                // The averages are stored as one string of twelve values in kind order, separated
                // by a comma and a space.
                edit().putString(it.modelKey, it.wordRatios
                        .mapIndexed { i, total ->
                            (total / it.wordCounts[i]).takeIf { r -> r.isFinite() }
                                    ?: it.averagedRatios[i]
                        }
                        .joinToString()).apply()
            }
        }
        model = modelImage
    }

    internal fun recordSentence(index: Int) {
        currentIndex = index
        if (index >= sentences.size) {
            return
        }
        // Each word adds one count and the mean of its samples, so counts are distinct words
        // rather than samples: {"the": [120, 80]} adds 1 to wordCounts[0] and 100 to
        // wordRatios[0].
        ratioSamples.forEach {
            val kind = when {
                it.key.toDoubleOrNull() != null
                        || it.key.toIntOrNull() != null -> 10
                "*~%".contains(it.key) -> 11
                it.key.length in 0..3 -> 0
                it.key.length in 4..5 -> 1
                it.key.length in 6..7 -> 2
                it.key.length in 8..9 -> 3
                it.key.length in 10..11 -> 4
                it.key.length in 12..13 -> 5
                it.key.length in 14..15 -> 6
                it.key.length in 16..17 -> 7
                else -> 8
            }
            model?.run {
                wordCounts[kind]++
                wordRatios[kind] += it.value.average()
            }
        }
        ratioSamples.clear()
        model?.run {
            val averages = averagedRatios
            // The result is the time already spent plus the estimate for the sentences from index
            // onward. joinToString puts ", " between sentences, and TextStats counts that as a
            // comma.
            estimatedDuration = adjustedElapsed + estimateDuration(
                    TextStats(sentences.subList(index, sentences.size).joinToString()),
                    averages
            )
        }
    }

    companion object {
        /**
         * Adds a time per word from the kind averages (truncated per word), 200 per comma or
         * hyphen and 300 per period. For "Hello, world." that is 200 + 300 + ratios[1] for "Hello"
         * + ratios[2] for "world.", which has length 6.
         */
        fun estimateDuration(textStats: TextStats, ratios: Array<Double>): Int {
            val wordLengthDuration = textStats.words.sumBy {
                when {
                    it == "<paragraph_pause>" -> 250
                    it == "<article_pause>" -> 2000
                    it.toDoubleOrNull() != null
                            || it.toIntOrNull() != null -> ratios[10]
                    "*~%".contains(it) -> ratios[11]
                    it.length in 0..3 -> ratios[0]
                    it.length in 4..5 -> ratios[1]
                    it.length in 6..7 -> ratios[2]
                    it.length in 8..9 -> ratios[3]
                    it.length in 10..11 -> ratios[4]
                    it.length in 12..13 -> ratios[5]
                    it.length in 14..15 -> ratios[6]
                    it.length in 16..17 -> ratios[7]
                    else -> ratios[8]
                }.toInt()
            }
            val commas = textStats.commaCount
            val hyphens = textStats.hyphenCount
            val sentenceEnds = textStats.periodCount
            val symbolsDuration = (commas + hyphens) * 200
            val sentenceDuration = sentenceEnds * 300
            return symbolsDuration + sentenceDuration + wordLengthDuration
        }
    }
}
