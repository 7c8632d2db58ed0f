package app.article2

/**
 * Sizes the item to the video's own width and height, with its origin at zero.
 */
internal class ArticleVideoItem(val articleVideo: ImageInfo) : Article2() {

  /**
   * A separate instance is constructed to set up the parameters, which are then copied into
   * this item
   */
  init {
    val article = Article2()
    article.rect = LayoutRect(0, 0, articleVideo.width, articleVideo.height)
    article.url = articleVideo.thumbnailUrl

    // The caption and byline start as empty text blocks, not null.
    article.caption = TextBlock()
    article.byline = TextBlock()

    rect = article.rect
    url = article.url
    // The layout and regionGuid are copied from a fresh Article2, so they keep its default values.
    layout = article.layout
    regionGuid = article.regionGuid

    caption = article.caption
    byline = article.byline
  }
}
