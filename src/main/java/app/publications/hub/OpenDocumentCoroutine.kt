package app.publications.hub

import com.google.android.gms.internal.measurement.d0_2
import featured.document.dto.DocumentInfo

class OpenDocumentCoroutine(
    private val viewModel: PublicationsHubViewModel,
    private val documentId: Int
) {
    suspend fun run() {
        val result = viewModel.featuredContentRepository.getCatalogEntry(documentId)
        // The result is handed to the inner handler, which only acts when it holds document data.
        d0_2.h(result) { OpenDocumentResultCoroutine(viewModel).invoke(it) }
    }

    class OpenDocumentResultCoroutine(
        private val viewModel: PublicationsHubViewModel
    ) {
        suspend operator fun invoke(result: Result<Any>) {
            // Any failed result or a value that is not a DocumentData is dropped without an event,
            // so nothing opens on error.
            val document = result.getOrNull() as? DocumentInfo.DocumentData
            if (document != null) {
                viewModel.sendEvent(PublicationsHubViewModel.PublicationsHubEvent.OpenDocument(document))
            }
        }
    }
}
