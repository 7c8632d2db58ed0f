package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A form field: its label (the layout's android:hint) over its text input. The form reads the
 * input and marks its errors on it (textView).
 */
class LabeledEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val label = TextView(context)
    val textView = EditText(context)

    init {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        label.text = a.getText(0)
        a.recycle()
        addView(label)
        addView(textView)
    }
}
