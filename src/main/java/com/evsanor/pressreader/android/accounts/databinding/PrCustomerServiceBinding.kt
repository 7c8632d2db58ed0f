package com.evsanor.pressreader.android.accounts.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/**
 * The views of the customer service screen (layout pr_customer_service), as its fragment binds
 * them.
 */
class PrCustomerServiceBinding(
    private val rootView: LinearLayout,
    val customerServiceEmail: TextView,
    val customerServicePhone: TextView,
    val toolbar: Toolbar
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
