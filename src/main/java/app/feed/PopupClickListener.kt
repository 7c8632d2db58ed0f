/*
 * Click listener with two behaviours chosen by the type code. Type 0 syncs the library item's
 * current page with the article at the top of a TextFlowFragment's list, then opens a themed
 * ArticleDialog as a dropdown under the clicked view. The dialog gets a PageSelectionListener and
 * is bound to the item. Any other type dismisses a BookPurchasePopup.
 */
package app.feed

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.listing.ItemHolder
import app.logging.BookPurchasePopup
import app.feed.ItemPayloadExtractor
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import app.toc.ArticleDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.items2.TitledItem

class PopupClickListener(val type: Int, val data: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (data as TextFlowFragment).run {
                    val item = viewModel.libraryItem

                    val context = ContextThemeWrapper(view.context, R.style.Theme_Pressreader)
                    // This yields -1 when the layout manager is not a LinearLayoutManager, or when
                    // no row is visible; the range check below then skips the page sync.
                    val position = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
                    if (position >= 0 && position < flowAdapter!!.items.size) {
                        // Scans items 0 through the first visible one and keeps the last
                        // TitledItem among them. For example, if position is 3 and items 1 and 3
                        // are titled, item 3's position becomes the current page. If no item is
                        // titled, the page is left unchanged.
                        flowAdapter!!.items.asSequence().take(position + 1).map(ItemPayloadExtractor).filterIsInstance<TitledItem>().lastOrNull()?.position?.let { nextArticleInIssue ->
                            item.setCurrentPage(nextArticleInIssue, true)
                        }
                    }

                    val popupWindow = ArticleDialog(context, TextFlowFragment.PageSelectionListener(item, this))
                    // The dropdown animation style is set only on devices that DeviceUtils reports
                    // as supporting popup animation, and it must be set before showAsDropDown.
                    if (DeviceUtils.isPopupAnimationSupported()) {
                        popupWindow.setAnimationStyle(R.style.DropdownPopupAnimation)
                    }
                    popupWindow.showAsDropDown(view)
                    popupWindow.bindModel(ItemHolder(item))
                }
            }
            else -> (data as BookPurchasePopup).dismiss()
        }
    }
}
