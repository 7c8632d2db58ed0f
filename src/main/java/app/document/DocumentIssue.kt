/*
 * Presents a library document as an Issue: the id is "doc_id_" plus the document's id, so id 42
 * gives "doc_id_42", and the title also serves as the display name. It has no preview or cover
 * URLs, version 0, the epoch as its date and empty date strings.
 */
package app.document

import app.article2.Issue

import com.evsanor.pressreader.android.core.Service

import java.util.Date
import java.util.Locale

class DocumentIssue(val document: LibraryDocumentItem) : Issue() {

    override fun getId() = "doc_id_" + document.document.id

    override fun getCatalogId() = document.cid

    override fun getVersion() = 0

    override fun hasPreviewUrl() = false

    override fun getPreviewUrlWithHeight(height: Int) = ""

    override fun hasCoverUrl() = false

    override fun getCoverUrlWithHeight(height: Int) = ""

    override fun getDate() = Date(0)

    override fun getDateString() = ""

    override fun formatDate(format: String?, locale: Locale?) = ""

    override fun getTitle() = document.document.title

    override fun getDisplayName() = document.document.title

    override fun getNewspaper() = document

    override fun getCoverUrlFor(coverIndex: Int, service: Service?) = ""

    override fun buildCoverUrl(service: Service?, index: Int) = ""
}
