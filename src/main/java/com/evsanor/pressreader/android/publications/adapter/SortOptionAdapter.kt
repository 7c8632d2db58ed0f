/*
 * Fills a spinner with sort options using the sorting_spinner_item layout and colors its drop-down
 * rows. The row at the position held in the IntRef gets primaryColor text, and every row gets
 * accentColor as its background.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Ref

class SortOptionAdapter(
    val primaryColor: Int,
    val accentColor: Int,
    context: Context,
    items: List<SortOptionsHolder.SortOption>,
    val selectedPosition: Ref.IntRef
) :
    ArrayAdapter<SortOptionsHolder.SortOption>(
        context,
        R.layout.sorting_spinner_item,
        items
    ) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view.findViewById<TextView>(android.R.id.text1)
        // selectedPosition is read each time a drop-down row is built, so a change to element
        // shows the next time the list is drawn.
        if (position == selectedPosition.element) {
            tv.setTextColor(primaryColor)
        }
        tv.setBackgroundColor(accentColor)
        return view
    }

}
