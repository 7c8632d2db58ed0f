/*
 * Combines four section results into one ListWithAggregates result, or returns a global error when
 * all four inputs are errors.
 */
package app.books3

import app.core.Resource
import app.core.isError
import app.books2.CatalogSection
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R

object MergeBookListsFunction :
    Function4<Resource<*>, Resource<*>, Resource<*>, Resource<*>, Resource<*>> {
    override fun invoke(
        t1: Resource<*>,
        t2: Resource<*>,
        t3: Resource<*>,
        t4: Resource<*>
    ): Resource<*> {
        // Only when every input has failed does the whole screen get the global error; any mix
        // that includes a non-error carries on.
        if (t1 is Resource.Error && t2 is Resource.Error && t3 is Resource.Error && t4 is Resource.Error) {
            return Resource.Error<List<CatalogSection>>(
                AppComponent3.current().context.getString(R.string.books_catalog_global_error_message),
                true
            )
        }

        // Each of the first three inputs adds its single section only when it is a Success with
        // books; the fourth adds its whole list after them. Example: t1 Success with 3 books, t2
        // Error, t3 Success with none and t4 Success with [A, B] give [t1 section, A, B].
        val sections = mutableListOf<CatalogSection>()
        (t1 as? Resource.Success<*>)?.let { resource ->
            if ((resource.data as CatalogSection).books.isNotEmpty()) {
                sections.add(resource.data as CatalogSection)
            }
        }
        (t2 as? Resource.Success<*>)?.let { resource ->
            if ((resource.data as CatalogSection).books.isNotEmpty()) {
                sections.add(resource.data as CatalogSection)
            }
        }
        (t3 as? Resource.Success<*>)?.let { resource ->
            if ((resource.data as CatalogSection).books.isNotEmpty()) {
                sections.add(resource.data as CatalogSection)
            }
        }
        (t4 as? Resource.Success<*>)?.let { resource ->
            sections.addAll((resource.data as BooksViewModel.ListWithAggregates).list)
        }

        return Resource.Success(
            BooksViewModel.ListWithAggregates(
                list = sections.toList(),
                aggregates = (t4.data as BooksViewModel.ListWithAggregates?)?.aggregates
            ),
            false
        )
    }
}
