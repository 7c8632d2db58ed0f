/*
 * Passes each received DocumentWrapper straight to the progress view's setMylibraryGroup.
 */
package app.library

import app.mylibrary.DocumentWrapper
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class SetMylibraryGroupAction(val progressView: NewspaperDownloadProgress) : (DocumentWrapper) -> Unit {
    override fun invoke(document: DocumentWrapper) {
        progressView.setMylibraryGroup(document)
    }
}
