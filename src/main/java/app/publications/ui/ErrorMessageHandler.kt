/*
 * Shows the message with the item's title on the masthead view; the error is ignored, and nothing
 * happens without a masthead.
 */
package app.publications.ui

import app.publications.ui3.setIconText
import com.evsanor.pressreader.android.core.catalog.Newspaper

class ErrorMessageHandler(
    private val owner: PublicationDetailsFragment,
    private val item: Newspaper
) : Function2<String?, Throwable?, Unit> {
    override fun invoke(message: String?, error: Throwable?) {
        owner.mastheadView?.let {
            setIconText(it, message, item.title)
        }
    }
}
