package library

import android.sax.EndTextElementListener

/** Takes whether the local issue offers the smart (text) view. */
class EnableSmartListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.enableSmart2 = body.trim().equals("true", ignoreCase = true) || body.trim() == "1"
    }
}
