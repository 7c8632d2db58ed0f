/*
 * Captures ArrayList<Book> as a runtime type so Gson can deserialize lists of books.
 */
package app.books

import app.books2.Book
import com.google.gson.reflect.TypeToken

class BookListTypeToken : TypeToken<ArrayList<Book>>() {
}
