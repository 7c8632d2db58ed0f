/*
 * Handles each Url found under SmartLayoutUrls2 in the activation reply, a listener that
 * MyLibraryItemDownloader registers only when the build enables it. Each URL is fetched as JSON
 * through an ApiRequest for the active service, waiting on the parsing thread for the answer, and
 * the Articles array of every page in Pages is saved for the downloader's item in its article
 * repository.
 */
package library

import android.net.Uri
import android.sax.EndTextElementListener
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.api.ArticleRequests
import app.di.AppComponent3
import logging.Logger2
import io.reactivex.schedulers.Schedulers

class SmartLayoutUrls2Listener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {
    override fun end(url: String) {
        val item = downloader.item
        val repository = downloader.repository
        try {
            val activeService = AppComponent3.current().serviceManager.activeService
            val buildArticlesRequest = ArticleRequests::buildArticlesRequest
            val apiRequest = ApiRequest(activeService, Uri.parse(url))
            // The token is appended and redirects are not followed.
            apiRequest.tokenAppended = true
            apiRequest.followRedirects = false
            // blockingGet waits for the I/O result, so the XML parse pauses until this URL has
            // been fetched.
            val articles = apiRequest.get().subscribeOn(Schedulers.io()).blockingGet() as JsonElement?
            if (articles != null) {
                val articlesObj = articles.asJsonObject
                // Missing or null Pages, or a page without Articles, is skipped instead of
                // failing.
                if (articlesObj.has("Pages") && !articlesObj["Pages"].isJsonNull) {
                    for (pageEl in articlesObj["Pages"].asJsonArray) {
                        val page = pageEl.asJsonObject
                        if (page.has("Articles") && !page["Articles"].isJsonNull) {
                            val articlesArray = page.asJsonObject["Articles"].asJsonArray
                            repository.downloadedArticlesDbAdapter.saveArticles(item, articlesArray)
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            Logger2.log.d(th)
        }
    }
}
