/*
 * A row showing one auto-translation language pair next to a delete icon. Inflation attaches the
 * layout to this ConstraintLayout, and then both child views are looked up and exposed, so the
 * owner can set the pair's text and attach a click listener to the icon.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evsanor.nationalpost.android.R

class AutoTranslationPairSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val languageText: AppCompatTextView
    val deleteButton: AppCompatImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_auto_translation_pair_settings, this, true)
        // The !! makes construction fail at once if the layout lacks either id, instead of failing
        // later on first use.
        languageText = findViewById(R.id.pair_text_view)!!
        deleteButton = findViewById(R.id.delete_image_view)!!
    }

    companion object {
        /**
         * 0 passed as defStyleAttr means no default style attribute is applied.
         */
        private const val DEFAULT_VALUE = 0
    }
}
