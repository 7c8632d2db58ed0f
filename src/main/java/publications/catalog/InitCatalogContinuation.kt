/*
 * Suspending catalog initialization extension; its body is empty, so calling it does nothing.
 */
package publications.catalog

suspend fun PublicationsCatalogViewModel.initCatalog() {
}
