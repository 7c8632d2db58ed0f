package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book can't be opened without a connection: no licence for it is stored on the device.
 */
class BookCanNotBeOpenedOfflineException : Exception()
