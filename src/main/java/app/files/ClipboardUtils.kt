package app.files

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * Copies text for the user: the article text menu's copy puts the article with its copyright on
 * the clipboard.
 */
object ClipboardUtils {

    /** Puts text on the clipboard under label, then shows message as a short toast (if any). */
    @JvmStatic
    fun copy(context: Context, label: String?, text: String, message: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
