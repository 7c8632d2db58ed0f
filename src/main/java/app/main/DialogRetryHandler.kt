package app.main

import app.core.BaseDialogController
import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Predicate

// the owner is a Main for restoreDialog and a predicate function for test
class DialogRetryHandler<in T : Any>(private val owner: Any) : BaseDialogController.CompletionListener, Predicate<@UnsafeVariance T> {
    /**
     * Cast is unchecked: owner must be a (T) -> Boolean when test is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun test(t: T): Boolean = (owner as (T) -> Boolean)(t)

    fun restoreDialog() {
        (owner as Main).also {
            it.statusDialog?.let { dialog ->
                with(dialog) {
                    // The status dialog is shown again when it is missing or hidden; one already
                    // visible is left alone.
                    if (!isShowing) it.showStatusDialog()
                }
            } ?: it.showStatusDialog()
        }
    }
}
