/*
 * Replaces one section in the displayed category list with an updated version, then publishes the
 * new list.
 */
package app.books3

import app.books2.CatalogSection
import app.core.Resource

public class ReplaceItemAction public constructor(
  private val viewModel: BookDetailsViewModel,
  private val oldItem: CatalogSection,
) : Function1<Any?, Any?> {
  public override fun invoke(arg0: Any?): Any? {
    val newItem = arg0 as CatalogSection
    // If nothing has loaded yet, or the state is not a Success, the new section is thrown away.
    viewModel.categoriesLiveData.value?.let { previousState ->
      if (previousState is Resource.Success<*>) {
        // Every element equal to oldItem is replaced, so duplicates are all swapped. Order is
        // kept.
        val section = (previousState.data as Iterable<CatalogSection>).map {
            if (it == oldItem) newItem else it }
        // setValue requires the main thread.
        viewModel.categoriesLiveData.setValue(Resource.Success(section, false))
      }
    }
    return Unit
  }
}
