/*
 * Logs any error raised while opening an article, tagged openArticle.
 */
package app.main

import logging.Logger2

object OpenArticleErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Logger2.e(error, "openArticle")
    }

}
