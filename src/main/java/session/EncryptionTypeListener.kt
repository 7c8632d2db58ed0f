package session

import android.sax.EndTextElementListener
import library.LocalFolderItem

/**
 * Takes the encryption type that a local issue's queue file names for its files; the version is
 * the queue file format it was written for.
 */
class EncryptionTypeListener(val version: Int, val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.encryptionType = body
    }
}
