/*
 * Handles one event value, either by passing it to a wrapped function or by acting on a toolbar
 * tap in a NewspaperView. For the toolbar case, the target must be a NewspaperView and the value a
 * ToolbarItem. The item's action picks one branch of an if-else chain. The branches toggle the
 * toolbar, open the drawer or dialogs, switch page mode, flip the favorite flag or change text
 * scale. A Throwable from any branch is logged and reported with the action and issue details. The
 * finally block refreshes the toolbar and navigation panel after every toolbar event, including
 * failed and unmatched ones.
 */
package account

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import dimens.DeviceUtils
import app.events.ToolbarItem
import app.gallery.ArticleSelectCallback
import app.listing.ItemHolder
import android.view.Gravity
import androidx.appcompat.view.ContextThemeWrapper
import timber.log.Timber
import app.pagepreview.TextScaleUtil
import app.toc.ArticleDialog
import app.articledetails.ArticleDetailsFragment

/**
 * The kind set at construction fixes the behaviour of every accept call and the type target must
 * have. For kinds 0 to 2 target must be a one-argument function, and for any other kind a
 * NewspaperView. A wrong type fails with ClassCastException on the first accept.
 */
class PageViewEventConsumer(val kind: Int, val target: Any) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // Plain callback wrappers forward the value to the wrapped function.
            0, 1, 2 -> {
                // Only the function type is checked by this cast, not its parameter types, so a
                // wrongly typed value would fail inside the wrapped function.
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            else -> {
                // These casts sit outside the try, so a target that is not a NewspaperView, or a
                // value that is not a ToolbarItem, throws out of accept instead of being reported
                // below.
                val newspaperView = target as NewspaperView
                val toolbarItem = value as ToolbarItem
                val action = toolbarItem.action
                // The tapped view serves as the theme source and the drop-down anchor for the
                // PageSlider dialog, and as the anchor for the action dialogs.
                val anchor = toolbarItem.view
                // The try covers the whole chain, so a null dereference in any branch is caught,
                // logged and reported.
                try {
                    if (action == ToolbarItem.ToolbarAction.Title) {
                        newspaperView.setToolbarVisible(true)
                        // The drawer opens only when no child fragment is shown, on the side
                        // chosen by reading direction.
                        if (!newspaperView.routerFragment!!.hasChildFragments()) {
                            if (newspaperView.rightToLeft)
                                newspaperView.drawerLayout?.openDrawer(Gravity.RIGHT)
                            else
                                newspaperView.drawerLayout?.openDrawer(Gravity.LEFT)
                        }
                    } else if (action == ToolbarItem.ToolbarAction.PageSlider) {
                        // Wraps the anchor's context in the base DayNight style so the dialog is
                        // built against that theme.
                        val themedContext = ContextThemeWrapper(anchor.context, R.style.Theme_Pressreader_Base_DayNight)
                        val dialog = ArticleDialog(themedContext, ArticleSelectCallback(newspaperView))
                        // Only tablets get the drop-down animation; phones keep the dialog's own
                        // animation style.
                        if (DeviceUtils.isTablet()) {
                            dialog.animationStyle = R.style.DropdownPopupAnimation
                        }
                        dialog.showAsDropDown(anchor)
                        // The dialog is already showing before the model is bound, so a null issue
                        // throws here with the dialog on screen.
                        dialog.bindModel(ItemHolder(newspaperView.issue!!))
                    } else if (action == ToolbarItem.ToolbarAction.SetCurrentPage) {
                        // The safe cast yields null when the top fragment is not an
                        // ArticleDetailsFragment, and then nothing happens. A null routerFragment
                        // still throws.
                        val articleState = (newspaperView.routerFragment!!.topFragment as? ArticleDetailsFragment)?.viewModel
                        articleState?.currentArticle?.let { article ->
                            newspaperView.renderView!!.setCurrentPage(article.photoFallback)
                        }
                    } else if (action == ToolbarItem.ToolbarAction.PageMode) {
                        // Both branches test isSinglePageMode again inside; leaving single-page
                        // mode saves it as false and forces double-page mode (forcing applies only
                        // on phones), leaving double-page mode the reverse.
                        if (newspaperView.isSinglePageMode()) {
                            // Example, phone in single-page mode with a loaded issue: the view
                            // saves single-page false and force-double true for issue.cid, then
                            // switches to double-page. With a null issue the view still switches
                            // but nothing is saved.
                            val app = newspaperView.userSettings
                            if (newspaperView.isSinglePageMode()) {
                                val issue = newspaperView.issue
                                if (issue != null) {
                                    app.setSinglePageMode(issue.cid!!, false)
                                    if (!DeviceUtils.isTablet()) {
                                        app.setForceDoublePageMode(issue.cid!!, true)
                                    }
                                }
                                newspaperView.enableDoublePageMode()
                            }
                        } else {
                            val app = newspaperView.userSettings
                            if (!newspaperView.isSinglePageMode()) {
                                val issue = newspaperView.issue
                                if (issue != null) {
                                    app.setSinglePageMode(issue.cid!!, true)
                                    if (!DeviceUtils.isTablet()) {
                                        app.setForceDoublePageMode(issue.cid!!, false)
                                    }
                                }
                                newspaperView.enableSinglePageMode()
                            }
                        }
                    } else if (action == ToolbarItem.ToolbarAction.PageView) {
                        // A null routerFragment counts as having no children, so the back stack is
                        // cleared only when child fragments exist.
                        if (newspaperView.routerFragment?.hasChildFragments() == true) {
                            newspaperView.routerFragment!!.clearBackStack()
                        }
                        // On phones the toolbar is shown again after returning to page view;
                        // tablets leave its visibility unchanged.
                        if (!DeviceUtils.isTablet()) {
                            newspaperView.setToolbarVisible(true)
                        }
                    } else if (action == ToolbarItem.ToolbarAction.TextView) {
                        newspaperView.openArticle(null)
                        // Like the PageView branch, only phones force the toolbar visible here.
                        if (!DeviceUtils.isTablet()) {
                            newspaperView.setToolbarVisible(true)
                        }
                    } else if (action == ToolbarItem.ToolbarAction.Radio) {
                        newspaperView.openIssueInfo()
                    } else if (action == ToolbarItem.ToolbarAction.Favorites) {
                        // With no current catalog item the tap does nothing. Otherwise the flag is
                        // flipped in place and the new value is emitted on visibilitySubject.
                        // updateToolbarState then runs here and again in finally.
                        val currentItem = newspaperView.currentCatalogItem
                        currentItem?.let { catalogItem ->
                            catalogItem.isFavorite = catalogItem.isFavorite.not()
                            val isFavorite = catalogItem.isFavorite
                            newspaperView.visibilitySubject.onNext(isFavorite)
                            newspaperView.updateToolbarState()
                        }
                    } else if (action == ToolbarItem.ToolbarAction.FontIncrease) {
                        // Text scale changes only while child fragments are shown; otherwise the
                        // tap changes nothing but still triggers the refresh in finally.
                        if (newspaperView.routerFragment?.hasChildFragments() == true) {
                            TextScaleUtil.increaseTextScale()
                        }
                    } else if (action == ToolbarItem.ToolbarAction.FontDecrease) {
                        if (newspaperView.routerFragment?.hasChildFragments() == true) {
                            TextScaleUtil.decreaseTextScale()
                        }
                    } else if (action == ToolbarItem.ToolbarAction.More) {
                        // The three actions share one dialog and differ only in the flags. More
                        // passes all three true, Share only the second and Bookmarks only the
                        // third.
                        newspaperView.showActionDialog(anchor, true, true, true)
                    } else if (action == ToolbarItem.ToolbarAction.Share) {
                        newspaperView.showActionDialog(anchor, false, true, false)
                    } else if (action == ToolbarItem.ToolbarAction.Bookmarks) {
                        newspaperView.showActionDialog(anchor, false, false, true)
                    }
                } catch (e: Throwable) {
                    // Nothing is rethrown, so accept returns normally after a failed action.
                    Timber.e(e)
                    val errorReporter = newspaperView.errorReporter
                    // For example, with action PageMode and error message "boom", the text begins
                    // "NewspaperView.onPageViewEvent failed with action PageMode boom newspaper=".
                    // With a null issue, both trailing fields read null.
                    val msg = "NewspaperView.onPageViewEvent failed with action" + " " + action.toString() + " " + e.message + " newspaper=" + newspaperView.issue?.title + " " + newspaperView.issue?.issueDate
                    errorReporter.report(Throwable(msg))
                } finally {
                    // Runs after every toolbar event, including failures and actions that match no
                    // branch.
                    newspaperView.updateToolbarState()
                    newspaperView.updateNavigationPanel()
                }
            }
        }
    }
}
