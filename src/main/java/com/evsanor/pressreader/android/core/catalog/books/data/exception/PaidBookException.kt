package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book is paid and the user has no access to it (the access check answered unavailable).
 */
class PaidBookException : Exception()
