/*
 * Data class carrying one MyLibraryItem, so two events are equal when their items are equal.
 */
package app.events

import library.MyLibraryItem

data class BookDownloadCompleteEvent(
    val myLibraryItem: MyLibraryItem
)
