package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

/**
 * A choice shown as a text field (an expiry month or year, a card type): a tap opens the choices
 * and the picked one is shown; selectedItem and selectedItemPosition give it (none: -1, null).
 */
class EditTextSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var items: List<Any> = emptyList()

    var selectedItemPosition = -1
        private set

    val selectedItem: Any? get() = items.getOrNull(selectedItemPosition)

    init {
        isFocusable = false
        setOnClickListener {
            AlertDialog.Builder(context)
                .setItems(items.map { it.toString() }.toTypedArray()) { _, which ->
                    selectedItemPosition = which
                    setText(items[which].toString())
                }
                .show()
        }
    }
}
