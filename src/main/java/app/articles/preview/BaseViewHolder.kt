package app.articles.preview

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog.items2.ListItem
import pelridor.ArticleListener
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import pdf.PdfDocumentController
import app.recycler.AbsViewHolder

abstract class BaseViewHolder(itemView: View) : AbsViewHolder(itemView) {
    val parallaxPlaceholder:View? = itemView.findViewById(R.id.paralax_placeholder)

    var placeholderHeight:Int = -1

    /**
     * The placeholder gets a fifth of the height and only ever shrinks. Calls with 1000 then 800
     * give 200, then 160, and a later 1200 is ignored. A height under 5 gives 0 and hides it.
     */
    open fun setParallaxHeight(height:Int){
        val placeholder = parallaxPlaceholder ?: return
        val fraction = height/5
        if (placeholderHeight == -1 || placeholderHeight > fraction){
            placeholderHeight = fraction
        }else{
            return
        }
        if (fraction <=0){
            placeholder.visibility = View.GONE
        }else {
            placeholder.layoutParams.apply {
                this.height = fraction
                // Reassigning the params makes the view lay out again at the new height.
                placeholder.layoutParams = this
            }
            placeholder.visibility = View.VISIBLE
        }
    }

    /**
     * The list's parallax step for this row (the distance of its top below three quarters of the
     * list): the placeholder takes its share; rows that move their own views override it.
     */
    open fun applyParallax(translation: Int) {
        setParallaxHeight(translation)
    }

    /**
     * Binds a list item to the row. Rows override this or bindItem, which it calls.
     */
    open fun bind(service: Service, model: ListItem,
                  listener: ArticleListener,
                  actionHandler: PdfDocumentController?,
                  articlePreviewLayoutManager: LayoutSize,
                  mode: ArticleOrigin) {
        bindItem(service, model, listener, actionHandler, articlePreviewLayoutManager, mode)
    }

    /**
     * Set-up some adapters run right after creating a row; a row with views to prepare overrides
     * it.
     */
    open fun setupViews() {
    }

    open fun bindItem(imagePolicy: Service, item: ListItem,
                      clickListener: ArticleListener,
                      util: PdfDocumentController?,
                      layoutCalculator: LayoutSize,
                      origin: ArticleOrigin) {
    }


}
