package app.books3

import android.widget.Toast
import app.books2.CatalogSection
import app.core.Resource
import com.evsanor.pressreader.android.books.BooksCatalogFragment

/** Tells the user that a row of the books catalog could not be loaded (the other rows stay). */
class BooksListErrorToast(private val fragment: BooksCatalogFragment) : (Resource.Error<CatalogSection>) -> Unit {
    override fun invoke(value: Resource.Error<CatalogSection>) {
        val context = fragment.context ?: return
        if (value.message.isNotEmpty()) {
            Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
        }
    }
}
