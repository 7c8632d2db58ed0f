/*
 * List row that shows a bookmarked set of newspaper pages with a masthead, a page count and a
 * date. The full bind casts the model to PublicationItem and looks the publication up in the local
 * catalog by title. With masthead info, it builds a masthead image URL and fills the row at once.
 * Otherwise it fetches the page set over the network and fills the row on the main thread; on
 * error it fills the row with no title or masthead. The argument-less bind clears the image and
 * disposes pending requests, so a reused row does not receive an earlier row's result.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import dimens.DeviceUtils
import app.image2.GlideConfig
import app.activity.CollectionData
import app.activity.ConfigCache
import app.activity.IssueDate
import pelridor.ArticleListener
import pdf.PdfDocumentController
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import app.catalog.items2.ListItem
import app.catalog.items2.PublicationItem
import app.di.AppComponent3
import theme.NightModeUtils
import app.api.PageSetRequests
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2
import app.publications.ui3.ActionClickListener

class PageSetViewHolder(view: View) : BaseViewHolder(view) {

  private val statusView: TextView = itemView.findViewById(R.id.status)
  private val pagesAmountView: TextView = itemView.findViewById(R.id.tv_pages_amount)
  private val dateView: TextView = itemView.findViewById(R.id.tv_date)
  private val pageSetView: PageSetView = itemView.findViewById(R.id.pages_frame)
  private val contextMenuView: View = itemView.findViewById(R.id.image_contextMenu)
  /**
   * Owns the network subscription started in bind. clear disposes it but keeps the container
   * usable for later adds.
   */
  private val disposables = CompositeDisposable()
  var service: Service? = null

  override fun bind() {
    GlideConfig.clearView(pageSetView.context, pageSetView.singleImage)
    disposables.clear()
  }

  override fun bind(service: Service,
                    model: ListItem,
                    listener: ArticleListener,
                    actionHandler: PdfDocumentController?,
                    articlePreviewLayoutManager: LayoutSize,
                    mode: ArticleOrigin) {
    val publicationItem = model as PublicationItem
    this.service = service
    val pageSetInfo = publicationItem.info
    // Finds the newspaper in bookDb by the page set's title, with null as the first argument.
    val catalogArticle = AppComponent3.current().bookDb.findNewspaper(null, pageSetInfo.title)

    if (catalogArticle != null && catalogArticle.mastheadInfo != null) {
      val height = statusView.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
      val nightModeOn = NightModeUtils.isNightMode(statusView.context)

      var imageUrl: String? = null

      if (catalogArticle.mastheadInfo != null) {
        // The color masthead is used only in day mode. In night mode, or when there is no color
        // image, the white image is used if present; otherwise the URL stays null.
        if (catalogArticle.mastheadInfo.colorImageId != null && !nightModeOn) {
          // The URL is the title field of the current config value, followed by the image id, png
          // encoding and the masthead height in pixels. The !! throws if the config subject has no
          // value yet.
          imageUrl = ConfigCache.getConfigSubject().value!!.title +
              catalogArticle.mastheadInfo.colorImageId + "?encoding=png" + ("&height=" + height)
        } else if (catalogArticle.mastheadInfo.whiteImageId != null) {
          imageUrl = ConfigCache.getConfigSubject().value!!.title +
              catalogArticle.mastheadInfo.whiteImageId + "?encoding=png" + ("&height=" + height)
        }
      }

      bindPageSet(pageSetInfo, catalogArticle.title, imageUrl, catalogArticle.isRightToLeft, listener, articlePreviewLayoutManager)

    } else {
      // Fetches the page set by key and maps it through IssueInfoFunction. The result goes to
      // NewspaperInfoFunction on the main thread, where view updates are allowed.
      disposables.add(PageSetRequests.getPageSet(service, pageSetInfo.key)
          .flatMap(IssueInfoFunction(service))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              NewspaperInfoFunction(this, pageSetInfo, listener, articlePreviewLayoutManager)
          ) { error ->
            Logger2.log(error as Throwable)
            // On error the row is still filled, with no title, no masthead and blackAndWhite set
            // to false.
            bindPageSet(pageSetInfo, null, null, false, listener, articlePreviewLayoutManager)
          }
          )
    }
  }

  /**
   * Fills the row from a page set; it is reached from both the catalog path and the network
   * callback.
   */
  fun bindPageSet(pageSet: CollectionData, title: String?, mastheadUrl: String?, blackAndWhite: Boolean, listener: ArticleListener, articlePreviewLayoutManager: LayoutSize) {
    pageSetView.outerPaddingNeeded = false
    // The cast requires items to be an ArrayList of IssueDate at runtime.
    pageSetView.populate(pageSet.items as ArrayList<IssueDate>, pageSet.count, blackAndWhite, false, listener, articlePreviewLayoutManager)

    ArticleBinder.setTextWithImage(statusView, title, mastheadUrl)
    val items = pageSet.items
    // The singular string is used for exactly one page and the plural for any other count, zero
    // included.
    val amountResId =
        if (items.size == 1) R.string.article_flow_bookmarks_page_set_page_amount
        else R.string.article_flow_bookmarks_page_set_pages_amount
    pagesAmountView.text = String.format(pagesAmountView.context.getString(amountResId), items.size)
    val background: Int
    // More than one page gets 2dp of right and bottom padding and a stacked background. One or
    // zero pages get no padding and a transparent background.
    if (items.size > 1) {
      pageSetView.setPadding(0, 0, DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2))
      background = R.drawable.bookmarks_multiple_page_set_background
    } else {
      pageSetView.setPadding(0, 0, 0, 0)
      background = android.R.color.transparent
    }
    pageSetView.setBackgroundResource(background)
    // The first item, when present, must be an IssueDate and supplies the date text.
    dateView.text = (items.firstOrNull() as IssueDate?)?.code
    // Row taps go through ActionClickListener with action 1; the context menu icon gets its own
    // listener, bound to this holder.
    itemView.setOnClickListener(ActionClickListener(1, pageSet, listener))
    contextMenuView.setOnClickListener(PageSetClickListener(listener, pageSet, this))
  }

  companion object {
    const val pageSetViewType: Int = 0
  }

  object ViewHolderFactory {
    /**
     * Inflates article_flow_page_set with the parent's context, so its layout params fit the
     * parent.
     */
    fun create(parent: ViewGroup): PageSetViewHolder {
      // Not attached: the list attaches the row itself.
      val itemView = LayoutInflater.from(parent.context).inflate(R.layout.article_flow_page_set, parent, false)
      return PageSetViewHolder(itemView)
    }
  }
}
