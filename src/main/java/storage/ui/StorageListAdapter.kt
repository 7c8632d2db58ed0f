/*
 * Binds storage items to list rows. Each row shows the item's title as checkable text and the
 * item's count, and is enabled according to the item.
 */
package storage.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.menu.StorageItem

import com.evsanor.nationalpost.android.R

class StorageListAdapter(context: FragmentActivity) : BaseAdapter() {

    private val context: Context = context

    var items = emptyList<StorageItem>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids are positions, so an id follows the slot and not the item when items is
        // replaced.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // A recycled row is reused as it is, so every field below is set again to clear what the
        // row showed before.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.storage_list_item, parent, false)

        val item = items[position]

        view.isEnabled = item.enabled

        val title = view.findViewById<CheckedTextView>(com.facebook.core.R.id.title)
        title.isChecked = item.checked
        title.text = item.title

        // The count is shown as its decimal text.
        view.findViewById<TextView>(R.id.count)
            .text = item.count.toString()

        return view
    }

}
