package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The books access service refused a licence because the user has reached the number of books
 * that may be downloaded (it answers HTTP 429).
 */
class BookDownloadingLimitException : Exception()
