/*
 * Merges one page of interests into a copy of the existing list and publishes the copy as a
 * success. It does so only when sourceSearchResults already holds a value, and it reports more
 * pages when the new page filled pageSize.
 */
package app.publications.hub

import app.catalog3.InterestsRepository
import app.core.Resource
import interests.Interest

class MergeBooksHandler(
    private val existingItems: List<Interest>?,
    private val paginationHelper: InterestsRepository,
    private val viewModel: SearchViewModel2
) : (List<Interest>) -> Unit {
    override fun invoke(it: List<Interest>) {
        val newData = ArrayList<Interest>()
        // Inside this let, it is existingItems, not the new page; a null list starts the copy
        // empty.
        existingItems?.let { newData.addAll(it) }
        InterestsRepository.addNewInterests(newData, it)
        // Without a current state the value is reset to null
        viewModel.sourceSearchResults.value = viewModel.sourceSearchResults.value?.let { _ ->
            val hasMore = it.size >= paginationHelper.pageSize
            // hasMore looks only at the new page: with pageSize 20, a page of 20 gives true and a
            // page of 19 gives false.
            Resource.Success<List<Interest>>(
                newData,
                hasMore
            )
        }
    }
}
