/*
 * Pairs a category with its books and a continuation token, which is null when the JSON omits it.
 */
package app.books2

import com.google.gson.annotations.SerializedName

class CategoryBooksPage(
    @SerializedName("booksCategory")
    val booksCategory: Category,
    @SerializedName("books")
    val books: List<Book>,
    @SerializedName("continuationToken")
    val continuationToken: String?
)
