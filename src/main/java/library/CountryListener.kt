package library

import android.sax.EndTextElementListener

/** Takes the local issue's country. */
class CountryListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.country = body
    }
}
