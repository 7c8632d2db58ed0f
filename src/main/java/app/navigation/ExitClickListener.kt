package app.navigation

import android.view.View
import app.context.RouterLookup

/**
 * The Exit tab of the SDK mode's navigation bar: closes the activity that shows the bar, back to
 * the app that opened it.
 */
class ExitClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RouterLookup.getActivity(v.context)?.finish()
    }
}
