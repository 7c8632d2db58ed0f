/*
 * Pops the catalog fragment's router back stack, doing nothing when there is no router fragment.
 */
package app.books3

import com.evsanor.pressreader.android.books.BooksCatalogFragment

internal class NavigateBackAction(private val fragment: BooksCatalogFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.routerFragment?.popBackStack2()
    }
}
