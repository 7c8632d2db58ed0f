/*
 * Function object that turns a picked filter item into an OnCategoryClicked action for a general
 * category built from that item.
 */
package publications.catalog

import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import catalog.filter.CatalogFilterItem

class OnGeneralCategoryClick(private val onAction: (CatalogAction) -> Unit) :
  (CatalogFilterItem) -> Unit {
  override fun invoke(it: CatalogFilterItem): Unit {
    // The item's text becomes the category name and its id the general-category id; every click
    // uses the same sorting, "rank desc", and the string form of 0L as country.
    onAction(CatalogAction.OnCategoryClicked(categoryEntity = PublicationCategoryEntity(name = it.text, type = PublicationCategoryType.GeneralCategory(id = it.id, params = GeneralCategoryApiParams(
        sorting = "rank desc", country = 0L.toString())))))
  }
}
