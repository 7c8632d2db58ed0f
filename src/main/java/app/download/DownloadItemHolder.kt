/*
 * Wraps one MyLibraryItem, exposed through the read-only item property.
 */
package app.download

import library.MyLibraryItem

class DownloadItemHolder(val item: MyLibraryItem)
