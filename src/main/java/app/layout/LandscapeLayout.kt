/*
 * Defines LandscapeLayout, the plan ArticleLayout puts in queue 2 for landscape viewports at least
 * dpToPx(1080) wide. Its primary list holds fourteen rules tried in the order given, and
 * AnyItemRule is its only secondary rule.
 */
package app.layout

import android.content.Context
import app.validation.AnyItemRule
import app.validation.EightNonNullRule
import app.validation.FirstNonNullRule
import app.validation.FirstThreeNonNullRule
import app.validation.FourNonNullRule
import app.validation.LongTextPairRule
import app.validation.MinFourRule
import app.validation.MinThreeRule
import app.validation.NullThenLongTextRule
import app.validation.NullThenTextRule
import app.validation.SixNullRule
import app.validation.TextOver30PairRule
import app.validation.TextOver45Rule
import app.validation.WeightedTextFirstRule
import app.validation.WeightedTextNonNullRule

class LandscapeLayout(context: Context) : LayoutPlan() {
    init {
        // This order is only the starting priority: tryAddBlock moves each matching rule to the
        // end, so the order shifts as the plan is used.
        addPrimary(
            // Landscape mode processing (alternate branch)
            TextOver45Rule(),
            FourNonNullRule(),
            MinFourRule(),
            EightNonNullRule(),
            FirstThreeNonNullRule(),
            LongTextPairRule(),
            TextOver30PairRule(),
            SixNullRule(),
            WeightedTextFirstRule(),

            FirstNonNullRule(),
            MinThreeRule(),
            NullThenTextRule(),
            NullThenLongTextRule(),
            WeightedTextNonNullRule()
        )
        addSecondary(
            AnyItemRule()
        )
    }
}
