package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R

/**
 * One tappable row of the account details screen (sign out, delete account, edit profile...):
 * the action's name; the row itself takes the click listener.
 */
class SettingsActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val name: TextView

    init {
        orientation = VERTICAL
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.settings_action_view, this, true)
        name = findViewById(R.id.name)
        // The label comes from the layout's android:text, as on a TextView.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).run {
            getText(0)?.let { name.text = it }
            recycle()
        }
    }
}
