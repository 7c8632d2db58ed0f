package app.books3

/**
 * Logs the error message under the BooksListViewModel tag; a null message becomes an empty string.
 */
object ErrorLogger : (Throwable)-> Unit {
    override fun invoke(error: Throwable) {
        n00.a_2.n("BooksListViewModel"); n00.a_2.c(error.message ?: "")
    }
}
