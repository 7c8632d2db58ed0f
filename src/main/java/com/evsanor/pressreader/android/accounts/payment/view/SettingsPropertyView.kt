package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R

/**
 * One read-only row of the account details screen: a property's name above its value, with a
 * divider on top.
 */
class SettingsPropertyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val divider: View
    val name: TextView
    val value: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.settings_property_view, this, true)
        divider = findViewById(R.id.divider)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
    }
}
