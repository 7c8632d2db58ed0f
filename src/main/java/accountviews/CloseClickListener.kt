package accountviews

import android.view.View
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView

/** The change-password form's close button: tells the form's listener that it was closed. */
class CloseClickListener(private val view: ChangePasswordView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.presenter.disposables.clear()
        view.listener?.close()
    }
}
