/*
 * ViewModel the catalog extension functions act on; navigateToCategory has an empty body.
 */
package publications.catalog

import androidx.lifecycle.ViewModel
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

class PublicationsCatalogViewModel : ViewModel() {

  fun navigateToCategory(type: PublicationCategoryType) {}
}
