package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R

/**
 * One on/off row of the account details screen (offline access, news digest, offers): its name,
 * an optional description below it and the switch.
 */
class SettingsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val name: TextView
    val description: TextView
    val checkBox: CompoundButton

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.settings_switch_view, this, true)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.check_box)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            getText(0)?.let { name.text = it }
            recycle()
        }
    }
}
