/*
 * Defines the closed set of states the radio screen reacts to; RadioViewModelCollector matches
 * every variant in one when block and updates the fragment's views from its fields.
 */
package app.radio3

import android.graphics.Bitmap
import app.article.model.ArticleItem
import app.article.model.FeedType
import app.article.model.ArticleGroup
import app.article.model.IssueBuyingRequest
import app.article.model.Navigation
import library.MyLibraryItem as Issue
import pdf.PdfDocumentController as ArticleActionHandler

sealed interface RadioState {
    data class SectionChanged(val section: ArticleGroup?) : RadioState

    object NoRadio : RadioState

    data class RadioTypeDetected(val dataType: FeedType) : RadioState

    /**
     * A null bitmap makes the collector hide the preview image view.
     */
    data class ArticleImageChanged(val bitmap: Bitmap?) : RadioState

    data class ToolbarCurrentPositionLabel(val value: String) : RadioState

    data class IssueBuyingRequired(val request: IssueBuyingRequest) : RadioState

    /**
     * radioData is used only when it is a NavigationState, otherwise a fresh one replaces it; the
     * other three fields may be null.
     */
    data class NewRadioData(
        val radioData: Navigation,
        val libraryItem: Issue?,
        val pdfController: ArticleActionHandler?,
        val radioItem: ArticleItem?
    ) : RadioState
}
