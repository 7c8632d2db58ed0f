package library

import android.sax.EndTextElementListener

/** Takes the local issue's language. */
class LanguageListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.language = body
    }
}
