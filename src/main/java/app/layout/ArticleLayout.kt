/*
 * Builds per-orientation queues of layout plans for a viewport, then turns article lists into
 * grouped blocks using one plan per call. The constructor fills queue 2 with landscape plans and
 * queue 1 with portrait plans, covering both orientations by swapping the viewport once. Each
 * addBlocks call uses the plan at that queue's cursor, groups articles by its primary and then
 * secondary rules, and advances the cursor in turn.
 */
package app.layout

import android.content.Context
import android.graphics.Point
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.catalog.items2.SectionItem
import app.items.ArticleItemHolder
import app.gallery.StringBuilderFactory
import logging.Logger2
import dimens.DeviceUtils
import java.util.AbstractList
import java.util.ArrayList
import java.util.LinkedList

/**
 * primaryIndex picks which queue's results addBlocks hands to the caller's lists; the other queue
 * still runs and records its block ids.
 */
class ArticleLayout(context: Context, viewPort: Point, val primaryIndex: Int) {

    val layoutsByIndex: Map<Int, MutableList<LayoutPlan>> = mapOf(
        1 to ArrayList<LayoutPlan>(),
        2 to ArrayList<LayoutPlan>()
    )

    // Tracks the index of the layout currently being used for each style.
    val cursors = linkedMapOf(
        1 to 0,
        2 to 0
    )


    init {
        val q_orientation = layoutsByIndex[2]
        val q_general = layoutsByIndex[1]
        if (q_orientation != null && q_general != null) {
            // Landscape viewports fill queue 2, portrait ones fill queue 1.
            if (viewPort.x > viewPort.y) {
                if (viewPort.x >= DeviceUtils.dpToPx(1080)) {
                    q_orientation.add(LandscapeLayout(context))
                }
                // Add layouts based on screen width ranges:
                WideLayout.addIfWide(q_orientation, context, viewPort)
                // A width of exactly dpToPx(800) passes both this range and the wide check, so
                // such a viewport gets both a WideLayout and a MediumLayout.
                MediumLayout.addIfInRange(q_orientation, context, viewPort)
            } else {
                if (viewPort.x >= DeviceUtils.dpToPx(1080)) {
                    q_general.add(PortraitLayout(context))
                }
                // Add layouts based on screen width ranges:
                WideLayout.addIfWide(q_general, context, viewPort)
                MediumLayout.addIfInRange(q_general, context, viewPort)
            }
            // Runs after the first pass and before the swap, so only the current orientation has
            // to yield at least one plan here.
            if (q_orientation.isEmpty() && q_general.isEmpty())
                throw RuntimeException("No valid layout for current screen")

            // Swap the dimensions to also fill the queue for the other orientation.
            viewPort.set(viewPort.y, viewPort.x)
            // The Point is changed in place, so the caller's viewPort keeps the swapped values
            // after construction. A square viewport takes the else branch in both passes, so queue
            // 1 gets its plans twice and queue 2 stays empty.
            if (viewPort.x > viewPort.y) {
                if (viewPort.x >= DeviceUtils.dpToPx(1080)) {
                    q_orientation.add(LandscapeLayout(context))
                }
                // Re-add wide and medium layouts.
                WideLayout.addIfWide(q_orientation, context, viewPort)
                MediumLayout.addIfInRange(q_orientation, context, viewPort)
            } else {
                if (viewPort.x >= DeviceUtils.dpToPx(1080)) {
                    q_general.add(PortraitLayout(context))
                }
                // Re-add wide and medium layouts.
                WideLayout.addIfWide(q_general, context, viewPort)
                MediumLayout.addIfInRange(q_general, context, viewPort)
            }
        }
    }

    fun addBlocks(
        output: ArrayList<ArticleItemHolder>,
        index: Int,
        articles: List<ListItem>,
        fragmentBannerList: MutableList<ListItem>,
        section: SectionItem?,
        getBanner: Boolean
    ) {
        // Retrieve the current layout for this index.
        var li = cursors[index] ?: return
        val qq = layoutsByIndex[index] ?: return
        val extraBanner = ArrayList<ArticleItem>()
        val layout = qq[li]


        val blocks = ArrayList<ArticleItemHolder>()
        val remaining_articles = LinkedList(articles.filterIsInstance<ArticleItem>())
        while (!remaining_articles.isEmpty()) {
            // Primary rules run until none matches or every article is used, and each match also
            // reorders that plan's rules for later calls.
            if (!LayoutPlan.tryAddBlock(layout.primaryBlocks, remaining_articles, blocks)) break;
        }
        while (getBanner && !remaining_articles.isEmpty()) {
            if (!LayoutPlan.tryAddBlock(layout.secondaryBlocks, remaining_articles, blocks)) break;
        }

        if (!remaining_articles.isEmpty()) {
            extraBanner.addAll(remaining_articles)
            val logger = Logger2.logger
            logger.log(
                StringBuilderFactory.create(logger, "ArticleLayout", "Some articles left and were not added to result, count: ")
                    .append(remaining_articles.size).toString()
            )
        }

        // Blocks and leftovers reach the caller's lists only for primaryIndex; for the other index
        // the result appears only in the section extras.
        if (index == primaryIndex) {
            output.addAll(blocks)
            fragmentBannerList.addAll(extraBanner)
        }

        val feedSection = section?.section
        if (feedSection != null) {
            val dd = ArrayList<Int>()
            for (entry in blocks) {
                dd.add(entry.itemId().toInt())
            }
            feedSection.extras.put(index, dd)
        }
        // Update cursor for current style.
        li++
        cursors[index] = li

        // Wraps the cursor: with two plans in the queue, a cursor of 1 becomes 2 and is reset to
        // 0, so the plans take turns.
        val integer = cursors[index]
        if (integer != null && integer == qq.size) cursors[index] = 0
    }
}
