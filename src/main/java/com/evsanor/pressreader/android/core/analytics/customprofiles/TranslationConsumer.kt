/*
 * Routes one Rx value by kind. Kinds 0 to 2 invoke target as a function, and any other kind loads
 * translation languages from a JSON reply and then opens the picker's dialog.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

import app.bookmarks.TranslationLanguagePicker
import com.google.gson.JsonElement
import app.download2.TranslationLanguages

class TranslationConsumer(
    val kind: Int,
    val target: Any,
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            1 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            2 -> (target as Function1<Any?, Unit>).`invoke`(arg)
            else -> {
                val picker = target as TranslationLanguagePicker
                val json = arg as JsonElement
                // The languages are stored in the picker's static field before the dialog opens.
                // asJsonObject throws if the reply is not a JSON object.
                TranslationLanguagePicker.languages =
                    TranslationLanguages(
                        json.asJsonObject.getAsJsonObject("translation"),
                    )
                picker.showLanguageDialog()
            }
        }
    }
}
