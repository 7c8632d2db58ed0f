/*
 * Turns a spinner pick into a SelectSource action for the adapter's service at that position;
 * clearing the selection does nothing.
 */
package com.evsanor.pressreader.android.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.evsanor.pressreader.android.core.Service

class ServiceSpinnerListener(
    private val adapter: ArrayAdapter<Service>,
    private val fragment: OrderFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null item at that position dispatches nothing.
        adapter.getItem(position)?.let {
            fragment.dispatchAction(NewspaperScreenAction.SelectSource(it))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
