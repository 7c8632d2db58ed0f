package app.articledetails

import app.base.BaseModule

/**
 * Effects of the article details screen: UpdateArticle once the article's missing sections have
 * loaded, so the view loads their images.
 */
sealed interface AccountDetailsEvent : BaseModule {
    object UpdateArticle : AccountDetailsEvent
}
