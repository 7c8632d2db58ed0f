package mylibraryevents

import library.MyLibraryItem

/**
 * Sent on the event relay when a library item is picked ([selected] true) or put back (false) while
 * the library is in selection mode.
 */
class ItemSelectionEvent(val item: MyLibraryItem, val selected: Boolean)
