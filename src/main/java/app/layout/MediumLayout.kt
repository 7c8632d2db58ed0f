/*
 * Adds a fresh MediumLayout plan to a queue when the viewport width lies between dpToPx(0) and
 * dpToPx(800). The plan gets ten primary rules in priority order and AnyItemRule as its single
 * secondary rule.
 */
package app.layout

import android.content.Context
import android.graphics.Point
import app.rules.AnyItemRule
import app.rules.FirstSlotFilledRule
import app.rules.FirstSlotThickRule
import app.rules.FirstSlotWidthRule
import app.rules.FirstTwoFilledRule
import app.rules.MinTwoItemsRule
import app.rules.SecondSlotFilledRule
import app.rules.SizeComparisonRule
import app.rules.SlotsZeroOneThreeRule
import app.rules.SlotsZeroOneTwoRule
import app.rules.TextLengthRule
import dimens.DeviceUtils

class MediumLayout : LayoutPlan() {

    companion object MediumLayoutAdder {
        fun addIfInRange(queue: MutableList<LayoutPlan>, context: Context, viewPort: Point) {
            // Both ends are inclusive, so a width of exactly dpToPx(800) also passes WideLayout's
            // check, and the queue receives both plans.
            if (DeviceUtils.dpToPx(0) <= viewPort.x && viewPort.x <= DeviceUtils.dpToPx(800)) {
                // Each call builds new rule instances, so the reordering that tryAddBlock does in
                // one plan does not affect another.
                queue.add(MediumLayout().apply {
                    addPrimary(
                        // Primary layout branch
                        SlotsZeroOneTwoRule(),
                        SlotsZeroOneThreeRule(),
                        FirstSlotThickRule(),
                        FirstSlotWidthRule(),
                        TextLengthRule(),
                        FirstSlotFilledRule(),
                        SizeComparisonRule(),
                        MinTwoItemsRule(),
                        SecondSlotFilledRule(),
                        FirstTwoFilledRule()
                    )
                    addSecondary(
                        // Secondary layout branch
                        AnyItemRule()
                    )
                })
            }
        }
    }
}
