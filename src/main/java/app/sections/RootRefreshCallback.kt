/*
 * On completion, sets the root "/" entry to download status 2.
 */
package app.sections

class RootRefreshCallback(private val mediaTree: MediaCatalog) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        mediaTree.setDownloadStatus(2, "/")
    }
}
