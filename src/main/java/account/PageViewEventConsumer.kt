package account

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import dimens.DeviceUtils
import app.events.ToolbarItem
import app.gallery.ArticleSelectCallback
import app.listing.ItemHolder
import androidx.appcompat.view.ContextThemeWrapper
import timber.log.Timber
import app.pagepreview.TextScaleUtil
import app.toc.ArticleDialog
import app.articledetails.ArticleDetailsFragment

/**
 * Kinds 0 to 2 wrap plain callbacks; any other kind expects a NewspaperView target and ToolbarItem
 * values.
 */
class PageViewEventConsumer(val kind: Int, val target: Any) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // Plain callback wrappers forward the value to the wrapped function.
            0, 1, 2 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            else -> {
                val t0 = target as NewspaperView
                val x1 = value as ToolbarItem
                val t1 = x1.action
                val t2 = x1.view
                // Every action runs inside try so that one failing action is reported instead of
                // crashing, and finally always refreshes the toolbar and navigation panel.
                try {
                    if (t1 == ToolbarItem.ToolbarAction.Title) {
                        t0.setToolbarVisible(true)
                        // The drawer opens only when no child fragment is shown; gravity 5 is
                        // right and 3 is left, chosen by reading direction.
                        if (!t0.routerFragment!!.hasChildFragments()) {
                            if (t0.rightToLeft)
                                t0.drawerLayout?.openDrawer(5)
                            else
                                t0.drawerLayout?.openDrawer(3)
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.PageSlider) {
                        val themedContext = ContextThemeWrapper(t2.context, R.style.Theme_Pressreader_Base_DayNight)
                        val themedContext2 = ArticleDialog(themedContext, ArticleSelectCallback(t0))
                        if (DeviceUtils.isTablet()) {
                            themedContext2.animationStyle = R.style.DropdownPopupAnimation
                        }
                        themedContext2.showAsDropDown(t2)
                        // The select listener is set after the dropdown is shown.
                        themedContext2.bindModel(ItemHolder(t0.issue!!))
                    } else if (t1 == ToolbarItem.ToolbarAction.SetCurrentPage) {
                        val articleState = (t0.routerFragment!!.topFragment as? ArticleDetailsFragment)?.viewModel
                        articleState?.currentArticle?.let { ReaderArticle ->
                            t0.renderView!!.setCurrentPage(ReaderArticle.photoFallback)
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.PageMode) {
                        // Both branches test isSinglePageMode again inside; leaving single-page
                        // mode saves it as false and forces double-page mode (forcing applies only
                        // on phones), leaving double-page mode the reverse.
                        if (t0.isSinglePageMode()) {
                            val app = t0.userSettings
                            if (t0.isSinglePageMode()) {
                                // The per-issue setting is skipped when there is no issue, but the
                                // mode switch still happens.
                                val issue = t0.issue
                                if (issue != null) {
                                    app.setSinglePageMode(issue.cid!!, false)
                                    if (!DeviceUtils.isTablet()) {
                                        app.setForceDoublePageMode(issue.cid!!, true)
                                    }
                                }
                                t0.enableDoublePageMode()
                            }
                        } else {
                            val app = t0.userSettings
                            if (!t0.isSinglePageMode()) {
                                val issue = t0.issue
                                if (issue != null) {
                                    app.setSinglePageMode(issue.cid!!, true)
                                    if (!DeviceUtils.isTablet()) {
                                        app.setForceDoublePageMode(issue.cid!!, false)
                                    }
                                }
                                t0.enableSinglePageMode()
                            }
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.PageView) {
                        // Returning to page view pops any article fragments first; phones then
                        // show the toolbar again.
                        if (t0.routerFragment?.hasChildFragments() == true) {
                            t0.routerFragment!!.clearBackStack()
                        }
                        if (!DeviceUtils.isTablet()) {
                            t0.setToolbarVisible(true)
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.TextView) {
                        t0.openArticle(null)
                        if (!DeviceUtils.isTablet()) {
                            t0.setToolbarVisible(true)
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.Radio) {
                        t0.openIssueInfo()
                    } else if (t1 == ToolbarItem.ToolbarAction.Favorites) {
                        val currentItem = t0.currentCatalogItem
                        // Flips the favorite flag, publishes the new value, then updates the
                        // toolbar to match.
                        currentItem?.let { Item ->
                            Item.isFavorite = Item.isFavorite.not()
                            val isFavorite = Item.isFavorite
                            t0.visibilitySubject.onNext(isFavorite)
                            t0.updateToolbarState()
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.FontIncrease) {
                        // Text scale changes only while a child fragment is on screen.
                        if (t0.routerFragment?.hasChildFragments() == true) {
                            TextScaleUtil.increaseTextScale()
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.FontDecrease) {
                        if (t0.routerFragment?.hasChildFragments() == true) {
                            TextScaleUtil.decreaseTextScale()
                        }
                    } else if (t1 == ToolbarItem.ToolbarAction.More) {
                        // The three flags choose which options the action dialog offers: More
                        // shows all, Share and Bookmarks one each.
                        t0.showActionDialog(t2, true, true, true)
                    } else if (t1 == ToolbarItem.ToolbarAction.Share) {
                        t0.showActionDialog(t2, false, true, false)
                    } else if (t1 == ToolbarItem.ToolbarAction.Bookmarks) {
                        t0.showActionDialog(t2, false, false, true)
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                    val errorReporter = t0.errorReporter
                    // The message reads the issue title and date, so a null issue throws again
                    // inside this catch.
                    val msg = "NewspaperView.onPageViewEvent failed with action" + " " + t1.toString() + " " + e.message + " newspaper=" + t0.issue?.title + " " + t0.issue?.issueDate
                    errorReporter.report(Throwable(msg))
                } finally {
                    // Runs after every action, including failed ones.
                    t0.updateToolbarState()
                    t0.updateNavigationPanel()
                }
            }
        }
    }
}
