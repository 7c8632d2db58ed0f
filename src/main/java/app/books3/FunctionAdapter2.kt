package app.books3

import app.books2.CatalogSection
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// One adapter shared by several wrapped functions; variant selects the result type of apply.
internal class FunctionAdapter2(private val variant: Int, private val function: (Any?) -> Any?) :
    Function<Any?, Any?>, Consumer<Any?> {
    /**
     * The result of the function is discarded when the adapter is used as a consumer.
     */
    override fun accept(t: Any?) {
        function(t)
    }

    override fun apply(t: Any): Any? {
        val result = function(t)
        // Variant 0 casts to CategoryBooksSection and every other variant casts to List. A result
        // of the wrong type throws ClassCastException.
        return when (variant) {
            0 -> result as CatalogSection.CategoryBooksSection
            else -> result as List<*>
        }
    }
}
