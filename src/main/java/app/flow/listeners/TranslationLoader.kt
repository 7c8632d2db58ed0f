/*
 * Asks the router fragment to show the given article in the given translation, keeping the
 * router's current mode; the first argument is null and the last false.
 */
package app.flow.listeners

import app.download2.TranslationLanguages
import app.article2.Article
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class TranslationLoader(private val routerFragment: FlowRouterFragment, private val current: Article, private val translation: TranslationLanguages.Language) : Runnable {
    override fun run() {
        routerFragment.showArticle(null, current, translation, routerFragment.getCurrentMode(), false)
    }
}
