/*
 * Compound view that inflates the auto-translate prompt layout into itself and exposes its message
 * text and checkbox, so callers can set the text and read the checked state.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evsanor.nationalpost.android.R

class AutoTranslatePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    val messageTextView: AppCompatTextView
    val checkBox: AppCompatCheckBox

    init {
        // With attachToRoot true, inflate returns this view, so the lookups inside apply search
        // the children just inflated.
        LayoutInflater.from(context).inflate(R.layout.view_auto_translate_prompt, this, true).apply {
            // The !! makes construction throw if the layout lacks either id.
            messageTextView = findViewById<AppCompatTextView>(R.id.message_text_view)!!
            checkBox = findViewById<AppCompatCheckBox>(R.id.check_box)!!
        }
    }
}
