package app.articledetails

import app.base.UiAction

/**
 * Actions of the article details screen; the view model handles none.
 */
interface ArticleDetailsAction : UiAction
