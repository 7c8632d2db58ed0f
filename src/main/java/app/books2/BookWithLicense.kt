/*
 * Pairs a book with an optional licence and compares by value.
 */
package app.books2

data class BookWithLicense(val book: Book, val license: BookLicense?)
