/*
 * Deserializes a JSON array response into a list of books with the shared Gson, taking the element
 * type from BookListTypeToken.
 */
package app.books

import app.books2.Book
import app.files.JsonUtils
import com.google.gson.JsonElement

class BookListMapper(private val repository: BooksRepository) : Function1<JsonElement, List<Book>> {
    override fun invoke(response: JsonElement): List<Book> {
        return repository.run {
            JsonUtils.defaultGson.fromJson<List<Book>>(
                response,
                BookListTypeToken().type
            )
        }
    }
}
