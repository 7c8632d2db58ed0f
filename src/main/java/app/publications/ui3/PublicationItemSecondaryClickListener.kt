/*
 * Counterpart of PublicationItemPrimaryClickListener that binds the model to the clicked view with
 * the flag false, using the item view's context.
 */
package app.publications.ui3

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.dialogs.NewspaperListItem

class PublicationItemSecondaryClickListener(private val model: NewspaperListItem,
                                          private val itemView: PublicationListItemView) : View.OnClickListener {

    override fun onClick(v: View) {
        model.bindView(itemView.context, v, false)
    }

}
