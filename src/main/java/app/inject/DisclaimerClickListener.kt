/*
 * Opens the fragment's alert dialog when the disclaimer text is tapped, with the translation
 * disclaimer title and text loaded from string resources.
 */
package app.inject

import android.view.View

import com.evsanor.nationalpost.android.R


class DisclaimerClickListener(
    private val fragment: AutoTranslateSettingsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.apply {
            showAlertDialog(
                getString(R.string.translation_disclaimer_title),
                getString(R.string.translation_disclaimer)
            )
        }
    }
}
