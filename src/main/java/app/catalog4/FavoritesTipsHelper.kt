/*
 * Shows two tooltips on the order screen: a favorites tip placed below the action bar, and an
 * ixnotor tip placed beside the subscription switch. saveTips hands the tip list to user settings
 * together with the ixnotor key.
 */
package app.catalog4

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.ui.search.ContentCallback
import app.logging.ScreenSize
import androidx.appcompat.R
import com.evsanor.nationalpost.android.R as AppR
import com.evsanor.pressreader.android.tooltips.ToolTipView
import com.evsanor.pressreader.android.ui.OrderFragment
import dimens.DeviceUtils

class FavoritesTipsHelper(
  activity: FragmentActivity,
  private val fragment: OrderFragment,
  view: View?) : ContentCallback(activity, view) {

  override fun saveTips(tips: ArrayList<String>) {
    // Only the ixnotor tip is passed as the second argument here.
    app.di.AppComponent3.current().userSettings.addUnseenTips(tips, arrayOf("order_ixnotor_invisibility"))
  }

  override fun showTips(tipsContainer: View, tips: ArrayList<String>) {
    // This is the top margin for the favorites tip, the action bar height less 5 dp in pixels, so
    // 112 px at density 2 gives 102 px.
    val arrowLayoutY: Float = (
      fragment.resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) -
        5 * DeviceUtils.density
      )

    val tvTips: ToolTipView = tipsContainer.findViewById(AppR.id.tipsFavorites)
    tvTips.textView.setText(AppR.string.tips_order_favorites_appear_first)
    // The tip is shown only when its key is listed and the view model has favorites, so having no
    // favorites hides it.
    tvTips.setVisibility(
      if (tips.contains("order_favorites_invisibility") && fragment.viewModel.hasFavorites()) View.VISIBLE
      else View.GONE
    )
    tvTips.setArrowVisibility(false, true, false, false)
    val layoutParams = tvTips.arrowView.layoutParams as LinearLayout.LayoutParams
    layoutParams.gravity = Gravity.RIGHT
    val layoutParams1 = tvTips.layoutParams as RelativeLayout.LayoutParams
    layoutParams1.topMargin = arrowLayoutY.toInt()

    val tvTips2 = tipsContainer.findViewById<ToolTipView>(AppR.id.tipsIxnotor)
    tvTips2.textView.setText(AppR.string.tips_order_ixnotor_download_when_available)
    tvTips2.setVisibility(if (!tips.contains("order_ixnotor_invisibility")) View.GONE else View.VISIBLE)

    val viewRect = Rect()
    val arrowRect = Rect()
    // Without a subscription switch both rects stay empty, so on phones the tip width computed
    // below is 0.
    fragment.subscribeSwitch?.let { ScreenSize.measureSwitch(viewRect, arrowRect, it) }
    if (!DeviceUtils.isTablet()) {
      // On phones the tip takes 90% of the switch width, so 400 px gives 360 px, with text capped
      // at three lines.
      tvTips2.textView.width = (viewRect.width() * 0.9f).toInt()
      tvTips2.textView.maxLines = 3
    }
    tvTips2.showWithArrows(ArrayList(), viewRect, arrowRect, arrayOf(ToolTipView.Side.Right, ToolTipView.Side.BottomEnd))
  }
}
