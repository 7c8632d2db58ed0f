/*
 * ArrayAdapter for the article sort options that inflates sorting_spinner_item for each row and
 * labels it with the option's toString. In the drop-down, every row gets selectedBackgroundColor.
 * The row at selectedPositionRef.element also gets selectedTextColor.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.ColorInt
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Ref

class SortingSpinnerAdapter(
    @ColorInt val selectedTextColor: Int,
    @ColorInt val selectedBackgroundColor: Int,
    context: Context,
    list: MutableList<SearchResultsArticlesAdapter.SortOption>,
    val selectedPositionRef: Ref.IntRef
) : ArrayAdapter<SearchResultsArticlesAdapter.SortOption>(
    context,
    R.layout.sorting_spinner_item,
    list
) {

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // The super call inflates or reuses convertView and sets the label text before the colours
        // are applied. selectedPositionRef is read on every call, so a position stored later is
        // picked up the next time the list opens.
        val view = super.getDropDownView(position, convertView, parent)
        val label = view.findViewById<TextView>(android.R.id.text1)
        if (position == selectedPositionRef.element) {
            label.setTextColor(selectedTextColor)
        }
        label.setBackgroundColor(selectedBackgroundColor)
        return view
    }
}
