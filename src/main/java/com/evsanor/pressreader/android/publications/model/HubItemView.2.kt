package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.Newspaper
import featured.document.dto.DocumentInfo

/**
 * Maps each featured item by its content kind; placeholders keep their slot so the output list has
 * the same size and order as the input.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> =
    this.map {
        when (val content = it.content) {
            is DocumentInfo.DocumentData -> HubItemView.FeaturedContentDocument(
                HubItem.FeaturedDocumentItem(content.toFeaturedDocument())
            )
            is DocumentInfo.Publication2 -> HubItemView.FeaturedContentNewspaper(
                HubItem.Newspaper(content.toNewspaper(), true, true, true)
            )
            is DocumentInfo.Placeholder -> HubItemView.FeaturedContentPlaceholder()
        }
    }

fun DocumentInfo.DocumentData.toFeaturedDocument() = FeaturedDocument(this)

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> =
    this.map {
        HubItemView.Publication(it)
    }

fun DocumentInfo.Publication2.toNewspaper(): Newspaper {
    val data = this
    return Newspaper().apply {
        title = data.title
        url = data.url
        coverUrl = data.latestIssue?.coverUrl
        // A missing latest issue or page size gives 0 for height and width instead of null.
        pageHeight = data.latestIssue?.pageSize?.height
            ?: 0
        pageWidth = data.latestIssue?.pageSize?.width ?: 0
    }
}
