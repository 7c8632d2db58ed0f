package library

import android.sax.EndTextElementListener

/** Takes whether the smart flow is turned off for the local issue. */
class PelriDorDisabledListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.pelriDorDisabled = body.trim().equals("true", ignoreCase = true) || body.trim() == "1"
    }
}
