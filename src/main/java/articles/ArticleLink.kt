package articles

import app.article2.Article

/** A tappable region of a page that leads to an article of the issue. */
class ArticleLink(val article: Article)
