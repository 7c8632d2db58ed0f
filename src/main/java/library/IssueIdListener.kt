package library

import android.sax.EndTextElementListener

/** Takes the queue file's issue id into the local item. */
class IssueIdListener(val item: LocalFolderItem) : EndTextElementListener {
    override fun end(body: String) {
        item.issueId = body
    }
}
