package app.toolbar

import android.view.View
import app.issues3.MyLibraryViewModel

 /**
  * Type 0 refreshes the library with the flag set to true.
  */
 class SelectionModeClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (target as MyLibraryViewModel).apply {
                    refresh(true)
                }
            }
        }
    }
}
