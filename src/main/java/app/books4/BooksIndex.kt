package app.books4

import app.books2.BookActiveLicense

/** The active licences of the user's books, as the licences payload lists them. */
typealias BooksIndex = List<BookActiveLicense>
