/*
 * Builds rows through MenuAdapter using radio-style item and header layouts. Type-0 rows are then
 * adjusted to show selection as a check mark and to set their own divider.
 */
package app.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.evsanor.nationalpost.android.R

class RadioMenuAdapter(context: Context?, list: ArrayList<StorageItem>?)
    : MenuAdapter(context, list) {
    init {
        this.itemLayoutRes = R.layout.menu_list_item_light_radio
        this.headerLayoutRes = R.layout.menu_list_item_header_light_line
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val result = super.getView(position, convertView, viewGroup)

        if (getItem(position).type == 0) {
            // The activated styling applied by the base class is undone; selection shows through
            // the CheckedTextView's checked state instead.
            result.setActivated(false)

            // This is needed to set the checkmark
            val titleText = result.findViewById<View?>(R.id.title)
            if (titleText is CheckedTextView) {
                titleText.setChecked(items!![position].selected)
            }

            val dividerView = result.findViewById<View?>(R.id.divider)
            if (dividerView != null) { //may be absent for default layout
                // The divider is invisible when the next row is also type 0. For example, rows 0
                // and 1 of type 0 followed by a header at row 2 give row 0 an invisible divider
                // and row 1 a visible one.
                dividerView.visibility =
                    if ((position < getCount() - 1) && getItem(position + 1).type == 0) View.INVISIBLE else View.VISIBLE
            }
        }

        return result
    }
}
