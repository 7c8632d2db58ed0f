/*
 * View click handler keyed by type code. Code 1 clears the view model's selected items and
 * re-emits the now-empty collection so observers update, and 0 asks the customer service
 * fragment's router to go back. Other codes do nothing.
 */
package app.support2

import android.view.View
import app.issues3.MyLibraryViewModel

class SwitchClickListener(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            1 -> {
                val viewModel = target as MyLibraryViewModel
                viewModel.selectedItems.clear()
                viewModel.selectedItemsSubject.onNext(viewModel.selectedItems)
            }

            0 -> {
                val fragment = target as CustomerServiceFragment
                fragment.routerFragment?.handleBack()
            }
        }
    }
}
