/*
 * Opens a translation popup when a view is clicked, placed near the bottom of the window. Every
 * type value takes the same branch, so any fragment that is not a TextFlowFragment, or data that
 * is not a TranslationLanguages.Language, throws ClassCastException.
 */
package app.authorization

import android.view.Gravity
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import analytics3.AnalyticsTracker
import app.download2.TranslationLanguages
import app.feed.TextFlowFragment
import app.mirovik.presenter.ArticleViewMode
import app.mirovik.presenter.TranslatedPopup
import dimens.DeviceUtils
import com.evsanor.nationalpost.android.R

internal class FragmentClickListener2(private val fragment: Fragment,
                                      private val data: Any,
                                      private val type: Int
): View.OnClickListener {

    /**
     * The type expects a TextFlowFragment with a translation language as data.
     */
    override fun onClick(v: View) {
        // The when has only an else branch, so type never changes what happens.
        when (type) {
            else -> {
                (fragment as TextFlowFragment).apply {
                    val modePopup = TranslatedPopup(
                        ContextThemeWrapper(
                            context,
                            R.style.Theme_Pressreader
                        )
                    )
                    // The view mode and flow type are fixed to the text view of a downloaded
                    // issue, and the prompt callback is bound to this fragment.
                    modePopup.bind(
                        viewModel.originalLanguage,
                        data as TranslationLanguages.Language,
                        ArticleViewMode.TEXT_VIEW,
                        AnalyticsTracker.FlowType.DOWNLOADED_ISSUE,
                        true,
                        TextFlowFragment.TranslationPromptCallback(this)
                    )
                    val location = IntArray(2)
                    val badgeView = v
                    badgeView.getLocationOnScreen(location)
                    // With bottom and horizontally centred gravity, the 144 dp offset, converted
                    // to pixels, lifts the popup that far above the window's bottom edge.
                    modePopup.showAtLocation(
                        badgeView,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        DeviceUtils.dpToPx(144)
                    )
                }
            }
        }
    }

}
