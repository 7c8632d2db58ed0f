/*
 * Adds a fresh WideLayout plan to a queue when the viewport width is at least dpToPx(800). The
 * plan's thirteen primary rules are tried in the order listed, and SingleBlockRule is its only
 * secondary rule, applied to leftovers when addBlocks is called with getBanner true.
 */
package app.layout

import android.content.Context
import android.graphics.Point
import app.rules.layout.FiveBlockTextRule
import app.rules.layout.FourImageRule
import app.rules.layout.ImageLeadRule
import app.rules.layout.SingleBlockRule
import app.rules.layout.SingleImageRule
import app.rules.layout.SixImageRule
import app.rules.layout.ThreeImageRule
import app.rules.layout.ThreeImageTextRule
import app.rules.layout.ThreeLongTextRule
import app.rules.layout.TripleBlockRule
import app.rules.layout.TwoBlockRule
import app.rules.layout.TwoImageRule
import app.rules.layout.TwoImageTextRule
import app.rules.layout.TwoImageThreeTextRule
import dimens.DeviceUtils

class WideLayout : LayoutPlan() {
    companion object WideLayoutAdder {
        fun addIfWide(queue: MutableList<LayoutPlan>, context: Context, viewPort: Point) {
            // There is no upper bound, so every width at or above dpToPx(800) gets this plan, and
            // from dpToPx(1080) up it comes after LandscapeLayout or PortraitLayout.
            if (viewPort.x >= DeviceUtils.dpToPx(800)) queue.add(
                WideLayout().apply {
                    addPrimary(
                        SingleImageRule(),
                        TwoImageRule(),
                        ImageLeadRule(),
                        TwoBlockRule(),
                        TwoImageTextRule(),
                        ThreeImageRule(),
                        TripleBlockRule(),
                        ThreeLongTextRule(),
                        ThreeImageTextRule(),
                        TwoImageThreeTextRule(),
                        FourImageRule(),
                        FiveBlockTextRule(),
                        SixImageRule()
                    )
                    // Each plan gets its own rule objects, so each plan's rotation stays separate.
                    addSecondary(SingleBlockRule())
                }
            )
        }
    }

}
