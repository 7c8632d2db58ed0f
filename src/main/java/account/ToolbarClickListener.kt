/*
 * For kind 0, a click sends Close to the AccountDetailsFragment target. For any other kind, it
 * finds the activity from the PageSliderView's context and triggers back navigation.
 */
package account

import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.context.RouterLookup

class ToolbarClickListener(val kind: Int, val target: Any) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                val fragment = target as AccountDetailsFragment;
                fragment.sendAction(SocialLinkAction.Close)
            }
            else -> {
                val sliderView = target as PageSliderView;
                // If no activity is found for the context, the click does nothing.
                RouterLookup.getActivity(sliderView.context)?.onBackPressed()
            }
        }
    }
}
