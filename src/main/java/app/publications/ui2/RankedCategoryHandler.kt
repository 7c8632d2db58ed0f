/*
 * Returns a load-event handler that ignores its event and passes onCategoryClick an unnamed
 * general category with id 0, ordered by "rank desc", with has set to the string "0".
 */
package app.publications.ui2

import af.CategoryLoadEvent
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

/**
 * Because the event is never read, every invocation opens an identical category.
 */
fun RankedCategoryHandler(
    onCategoryClick: (PublicationCategoryEntity) -> Unit
): (CategoryLoadEvent) -> Unit = {
    onCategoryClick(
        PublicationCategoryEntity(
            name = null,
            type = PublicationCategoryType.GeneralCategory(
                id = 0L,
                filters = GeneralCategoryApiParams(
                    orderBy = "rank desc",
                    has = 0L.toString()
                )
            )
        )
    )
}
