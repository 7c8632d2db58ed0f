package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book is neither in the user's library nor available to the user.
 */
class BookNotAvailableException : Exception()
