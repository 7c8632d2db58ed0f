package app.radio3

import com.evsanor.nationalpost.android.R
import android.content.DialogInterface

class TtsLanguageDialog(val fragment: RadioFragment) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored; the dialog is shown every time.
     */
    override fun invoke(p1: Boolean) {
        with(fragment) {
            // The three strings are the message, the confirm label and the alternative label. The
            // three objects after them are passed to the dialog as its actions: download the
            // voice data, read on in English, or close the radio.
            showConfirmDialog(
                getString(R.string.tts_language_not_installed),
                getString(R.string.btn_download),
                getString(R.string.tts_use_english),
                DialogInterface.OnClickListener { _, _ -> fragment.requestTtsInstall(10001) },
                DialogInterface.OnClickListener { _, _ -> fragment.sendCommand(RadioCommand.TtsInstalled()) },
                DialogInterface.OnCancelListener { fragment.finish() }
            )
        }
    }
}
