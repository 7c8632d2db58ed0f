/*
 * On any click, opens the bound item's section through the listener, whichever view was clicked.
 */
package app.articles.preview

import android.view.View
import pelridor.ArticleListener
import app.catalog.items2.SectionItem

class ArticleModelClickListener(
        val listener: ArticleListener,
        val model: SectionItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.openSection(model.section)
    }

}
