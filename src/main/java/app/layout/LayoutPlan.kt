/*
 * Holds a plan's two ordered rule lists and the routine that turns the front of an article queue
 * into one grouped block. Subclasses fill the lists, and ArticleLayout calls tryAddBlock
 * repeatedly, first with the primary and then with the secondary list.
 */
package app.layout

import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ArticleItem
import app.items.ArticleGroupHolder
import app.items.ArticleItemHolder
import rules.Rule
import java.util.LinkedList

open class LayoutPlan {

    val primaryBlocks: LinkedList<Rule> = LinkedList<Rule>()
    val secondaryBlocks: LinkedList<Rule> = LinkedList<Rule>()

    fun addPrimary(vararg blocks: Rule) {
        blocks.forEach { primaryBlocks.add(it) };
    }

    fun addSecondary(vararg blocks: Rule) {
        blocks.forEach { secondaryBlocks.add(it) };
    }

    companion object {
        // Applies the first matching rule, then moves that rule to the end of the list.
        fun tryAddBlock(
            blocks: LinkedList<Rule>,
            queue: LinkedList<ArticleItem>,
            output: ArrayList<ArticleItemHolder>
        ): Boolean {
            for (block in blocks) {
                if (block.matches(queue)) {
                    val gt = block.type
                    val max = block.minCount
                    val bd = ArrayList<ArticleItem>()
                    // Takes up to minCount items from the front, fewer if the queue runs out; a
                    // popped null is consumed but left out of the group.
                    while (bd.size < max && !queue.isEmpty()) {
                        val x = queue.pop()
                        if (x != null) bd.add(x)
                    }
                    val block2 = ArticleGroupItem(gt, bd)
                    output.add(ArticleGroupHolder(block2))
                    // Moving the winner to the end rotates priority: with rules A, B, C and B
                    // matching, the list becomes A, C, B. Returning right away keeps the loop from
                    // continuing over the changed list.
                    blocks.remove(block)
                    blocks.add(block)
                    return true
                }
            }
            return false;
        }
    }
}
