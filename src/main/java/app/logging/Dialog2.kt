package app.logging

import android.content.Context
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow

/**
 * The app's drop-down menu: a list popup shown under its anchor view. Screens fill it with a menu
 * adapter, set the anchor and show it.
 */
class Dialog2(context: Context) : ListPopupWindow(context) {

    /** Told of a click on an item of the menu. */
    var itemClickListener: AdapterView.OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener(value)
        }

    init {
        isModal = true
    }

    /** Where the menu sits along its anchor (Gravity.START, Gravity.END...). */
    fun setGravity(gravity: Int) {
        setDropDownGravity(gravity)
    }

    fun showAsDropDown(anchor: View) {
        anchorView = anchor
        show()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): Dialog2 = Dialog2(context)
    }
}
