/*
 * When the not-found dialog's button is pressed, dismisses the dialog and opens the default
 * catalog in the fragment's router.
 */
package app.books3

import android.content.DialogInterface
import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.books.BooksCatalogFragment

internal class DeepLinkDialogListener(private val fragment: BooksCatalogFragment) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        AppComponent.current().libraryCache.openDefaultCatalog(fragment.routerFragment)
    }
}
