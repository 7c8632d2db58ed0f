/*
 * Click listener for a publication list item that binds the model to the clicked view with the
 * flag true, using the item view's context.
 */
package app.publications.ui3

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.dialogs.NewspaperListItem

class PublicationItemPrimaryClickListener(private val model: NewspaperListItem,
                                          private val itemView: PublicationListItemView) : View.OnClickListener {

    override fun onClick(v: View) {
        model.bindView(itemView.context, v, true)
    }

}
