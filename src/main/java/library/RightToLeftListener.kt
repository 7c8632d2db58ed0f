package library

import android.sax.EndTextElementListener

/** Takes the local issue's reading direction (1 right to left, 0 left to right). */
class RightToLeftListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.rightToLeft = if (body.trim().equals("true", ignoreCase = true) || body.trim() == "1") 1 else 0
    }
}
