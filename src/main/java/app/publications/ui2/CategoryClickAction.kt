/*
 * Builds a no-argument callback that, when run, passes onCategoryClicked a
 * PublicationCategoryEntity built with both arguments null.
 */
package app.publications.ui2

import af.PublicationCategoryInfo
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity

fun CategoryClickAction(
    category: PublicationCategoryInfo,
    onCategoryClicked: (PublicationCategoryEntity) -> Unit
): () -> Unit = {
    onCategoryClicked(
        PublicationCategoryEntity(null, null)
    )
}
