/*
 * Turns a JSON response into one Book with the shared Gson; any element that isn't a JSON object
 * yields null.
 */
package app.books

import app.books2.Book
import app.files.JsonUtils
import com.google.gson.JsonElement

class BookMapper(private val repository: BooksRepository) : Function1<JsonElement, Book?> {
    override fun invoke(response: JsonElement): Book? = repository.run {
        (if (response.isJsonObject) JsonUtils.defaultGson.fromJson(
            response,
            Book::class.java
        ) else null)
    }
}
