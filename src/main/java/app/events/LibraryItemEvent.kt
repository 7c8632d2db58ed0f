/*
 * Wraps one MyLibraryItem in an event that compares by reference.
 */
package app.events

import library.MyLibraryItem

class LibraryItemEvent(val item: MyLibraryItem)
