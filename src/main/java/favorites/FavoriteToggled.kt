package favorites

import library.MyLibraryItem

/**
 * Posted on the app's event relay when a library item is picked or unpicked in the library's edit
 * mode; [selected] tells which.
 */
class FavoriteToggled(val item: MyLibraryItem, val selected: Boolean)
