/*
 * Opens an article's detail screen in the dialog router, replacing the current fragment and using
 * FragmentAddAction's fade animations.
 */
package app.main

import app.articledetails.ArticleDetailsFragment
import app.di.AppComponent3
import app.article2.Article
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.Main

class OpenArticleAction(private val activity: Main) : (Article) -> Unit {

    override fun invoke(article: Article) {
        val activity = this.activity
        val ttsLanguage = activity.resources.getString(R.string.force_tts_language)
        val useWrapping = AppComponent3.current().appConfiguration.readingSettings.wrapText
        // When the force_tts_language string resource is not empty, an article with a null or
        // empty short title gets that string as both short title and subtitle. The article passed
        // in is changed before the fragment is created.
        if (!ttsLanguage.isEmpty()) {
            if (article.shortTitle == null || article.shortTitle!!.isEmpty()) {
                article.shortTitle = ttsLanguage
                article.subtitle = ttsLanguage
            }
        }

        val fragment = ArticleDetailsFragment.newInstance(article)
        val router = activity.dialogRouterFragment

        router.replaceFragment(fragment, executeCallback = FragmentAddAction)
    }

}
