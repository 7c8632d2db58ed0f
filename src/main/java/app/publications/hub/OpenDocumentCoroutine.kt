/*
 * Fetches a catalog entry by document id inside runCatching and passes the Result to the nested
 * handler. The handler sends an OpenDocument event only when the value is a
 * DocumentInfo.DocumentData, so a failure or any other type sends nothing.
 */
package app.publications.hub

import featured.document.dto.DocumentInfo

class OpenDocumentCoroutine(
    private val viewModel: PublicationsHubViewModel,
    private val documentId: Int
) {
    suspend fun run() {
        val result: Result<Any> = runCatching { viewModel.featuredContentRepository.getCatalogEntry(documentId) }
        OpenDocumentResultCoroutine(viewModel).invoke(result)
    }

    class OpenDocumentResultCoroutine(
        private val viewModel: PublicationsHubViewModel
    ) {
        suspend operator fun invoke(result: Result<Any>) {
            val document = result.getOrNull() as? DocumentInfo.DocumentData
            if (document != null) {
                viewModel.sendEvent(PublicationsHubViewModel.PublicationsHubEvent.OpenDocument(document))
            }
        }
    }
}
