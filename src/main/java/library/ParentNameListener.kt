package library

import android.sax.EndTextElementListener

/** Takes the name of the local issue's publication. */
class ParentNameListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.parentName = body
    }
}
