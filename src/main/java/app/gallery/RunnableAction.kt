/*
 * A Runnable that uses an integer code to pick one of three UI actions. It can show the
 * storage-unavailable dialog for a newspaper view, show a network-error toast from a section
 * header, or force an article card's views to redraw and re-measure. Every branch touches views,
 * so it must run where UI calls are allowed.
 */
package app.gallery

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.articles.preview.ArticleCard
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.NewspaperView
import app.feed.SectionHeaderFragment

// `type` selects which action runs on `target`.
class RunnableAction(
    private val type: Int,
    private val target: Any,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val listener = target as NewspaperView.StorageErrorListener
                with(listener.view) {
                    val dialog = loadingDialog
                    // The dialog is built once and stored in loadingDialog. Later runs show the
                    // stored dialog again, so its title, message and cancel listener stay as first
                    // set.
                    if (dialog == null) {
                        // Cancelling the dialog calls ActivityCancelListener with the same storage
                        // listener.
                        AlertDialog.Builder(this)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.error_storage_not_available)
                            .setCancelable(true)
                            .setOnCancelListener(ActivityCancelListener(listener))
                            .show()
                            .also {
                                loadingDialog = it
                            }
                    } else {
                        dialog.show()
                    }
                }
            }

            1 -> {
                Toast.makeText(
                    (target as SectionHeaderFragment).context,
                    R.string.error_network_error,
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> with(target as ArticleCard) {
                // invalidate schedules a redraw and requestLayout a new measure pass. The optional
                // views are null-checked, so a card without them still refreshes its content view.
                contentView.invalidate()
                contentView.requestLayout()
                actionsView?.run {
                    invalidate()
                    requestLayout()
                }
                articleScrollView?.run {
                    invalidate()
                    requestLayout()
                }
                secondaryView?.run {
                    invalidate()
                    requestLayout()
                }
            }
        }
    }
}
