/*
 * Moves the binding's view pager to newPosition with its default scrolling; oldPosition goes
 * unused.
 */
package app.article

import app.ui.binding.ListBinding

class PagePositionListener (
    private val owner: ListBinding,
): ((Int, Int) -> Unit) {

    override fun invoke(oldPosition: Int, newPosition: Int) {
        owner.contentBinding.viewPager.setCurrentItem(newPosition)
    }
}
