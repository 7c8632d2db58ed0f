package app.toolbar

import android.view.View
import app.issues3.MyLibraryViewModel
import com.evsanor.pressreader.android.ui.NewspaperScreenAction
import com.evsanor.pressreader.android.ui.OrderFragment

 /**
  * Type 0 refreshes the library with the flag set to true; any other type sends a retry action to
  * the order fragment.
  */
 class SelectionModeClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (target as MyLibraryViewModel).apply {
                    refresh(true)
                }
            }
            else -> {
                (target as OrderFragment).apply {
                    dispatchAction(NewspaperScreenAction.OnRetryClick)
                }
            }
        }
    }
}
