package library

import android.sax.EndTextElementListener

/** Takes the certificate the local issue's files are protected with. */
class CertificateListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.certificate = body
    }
}
