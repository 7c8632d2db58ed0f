/*
 * Shows the flow fragment's translation panel and labels it with the target language's name; when
 * the toolbar is visible, it shifts the panel up by nearly the toolbar's height.
 */
package app.flow.listeners

import android.view.View
import android.widget.TextView
import app.download2.TranslationLanguages
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import dimens.DeviceUtils
import java.util.Locale

class TranslationLabelUpdater(private val fragment: FlowFragment, private val translation: TranslationLanguages.Language) : Runnable {
    override fun run() {
        fragment.getTranslationPanel().visibility = View.VISIBLE
        // The language code is named in the device's current locale, e.g. code "de" reads "German"
        // under an English locale.
        fragment.requireView().findViewById<TextView>(R.id.tv_translated_into)
            .text = AppComponent3.current().appContext.getString(
                R.string.translated_into,
                Locale(translation.code).getDisplayLanguage(Locale.getDefault())
            )
        if (fragment.getToolbarPanel().visibility == View.VISIBLE) {
            // With a 56 px toolbar and 4 dp equal to 12 px, the panel moves up by 44 px; the
            // toolbar's own offset is reset to 0.
            fragment.getTranslationPanel().translationY =
                -(fragment.getToolbarPanel().height - DeviceUtils.dpToPx(4)).toFloat()
            fragment.getToolbarPanel().translationY = 0f
        }
    }
}
