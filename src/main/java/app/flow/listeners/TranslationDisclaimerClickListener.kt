/*
 * On click, builds a simple alert dialog through the app's alert dialog factory, using the given
 * view's context and the fragment's translation disclaimer string, and shows it.
 */
package app.flow.listeners

import android.view.View
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment

class TranslationDisclaimerClickListener(private val view: View, private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialogFactory = AppComponent3.current().alertDialogFactory
        dialogFactory.createSimpleAlertDialog(view.context, "", fragment.getString(R.string.translation_disclaimer)).show()
    }
}
