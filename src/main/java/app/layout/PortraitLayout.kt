/*
 * Defines PortraitLayout, the plan ArticleLayout puts in queue 1 for portrait viewports at least
 * dpToPx(1080) wide. Its primary rules are LandscapeLayout's list plus AlternateTextRule before
 * WeightedTextNonNullRule, fifteen in all, and AnyItemRule is its only secondary rule.
 */
package app.layout

import android.content.Context
import app.validation.AlternateTextRule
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

class PortraitLayout(context: Context) : LayoutPlan() {
    init {
        // Rules are tried top to bottom, but a rule that matches is moved to the end, so the order
        // drifts with use.
        addPrimary(
            // Portrait mode processing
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
            AlternateTextRule(),
            WeightedTextNonNullRule()
        )
        addSecondary(
            AnyItemRule(),
        )
    }
}
