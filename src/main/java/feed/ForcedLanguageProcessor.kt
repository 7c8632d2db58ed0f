/*
 * Listener applied to each article. If the force_tts_language string is non-empty, it fills a null
 * or empty shortTitle with it. If clearLabels is set and the reading settings do not keep tags, it
 * clears the article's tags.
 */
package feed

import android.content.Context
import app.article2.Article
import app.di.AppComponent3 as AppComponent
import com.evsanor.nationalpost.android.R

class ForcedLanguageProcessor(context: Context) : ArticleConsumer {

  private val forcedLanguage = context.resources.getString(R.string.force_tts_language)

  private val keepLabels = AppComponent.current().appConfiguration.readingSettings.keepArticleTags

  /**
   * False by default, and nothing in this file sets it.
   */
  var clearLabels = false

  override fun onArticle(article: Article) {
    // subtitle is overwritten only together with an empty shortTitle. An article that already has
    // a shortTitle keeps its subtitle.
    if (forcedLanguage.length > 0 && (article.shortTitle == null || article.shortTitle!!.length == 0)) {
      article.shortTitle = forcedLanguage
      article.subtitle = forcedLanguage
    }
    if (clearLabels && !keepLabels) {
      if (article.tags != null) {
        article.tags.clear()
      }
    }
  }
}
