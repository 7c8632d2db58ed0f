/*
 * Holds one MyLibraryItem, which SectionsCallable reads to build page sections.
 */
package app.listing

import library.MyLibraryItem

class ItemHolder(val item: MyLibraryItem)
