package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book's licence has expired and could not be renewed.
 */
class RenewBookFailedException : Exception()
