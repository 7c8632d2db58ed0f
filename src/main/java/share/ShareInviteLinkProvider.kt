/*
 * Builds share text as an AppsFlyer invite link. The link carries the brand domain, a web
 * deep-link URL from the OEM build parameters, and the article's root name as the deep-link value.
 * Link generation is asynchronous, so the result is a Single that emits the generated link or
 * fails with the service's error message.
 */
package share

import android.app.Activity
import app.activity.CollectionItem
import app.di.AppComponent3 as AppComponent
import app.torvilin.ShareTextSource
import app.article2.Article
import app.article2.Issue
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import com.evsanor.pressreader.android.core.Service
import io.reactivex.SingleEmitter as Emitter
import io.reactivex.Single

class ShareInviteLinkProvider : ShareTextSource {

  override fun createShareText(activity: Activity,
                               service: Service,
                               article: Article?,
                               issue: Issue?,
                               item: CollectionItem?,
                               inappropriateActionTypes: Set<Int>?): Single<String> {
    val appConfiguration = AppComponent.current().appConfiguration

    // The application context is used rather than the activity itself, both when building the link
    // and when generating it.
    val builder = ShareInviteHelper.generateInviteUrl(activity.applicationContext)
    builder.setBrandDomain(appConfiguration.oemBuildParams.brandDomain)
    builder.addParameter("deep_link_value", article?.rootName)
    builder.addParameter("af_web_dp", appConfiguration.oemBuildParams.webDeepLinkUrl)

    // Generation starts only when the Single is subscribed to. Each subscription asks the link
    // service again, using the same builder.
    return Single.create { emitter -> generateShareLink(builder, activity, emitter) }
  }

  companion object {
    private fun generateShareLink(builder: LinkGenerator, activity: Activity, emitter: Emitter<String>) {
      builder.generateLink(activity.applicationContext, ShareLinkResponseListener(emitter))
    }
  }

  /** Hands the generated link, or the link service's error, to the share text's subscriber. */
  class ShareLinkResponseListener(private val emitter: Emitter<String>) : LinkGenerator.ResponseListener {
    override fun onResponse(link: String) {
      emitter.onSuccess(link)
    }

    override fun onResponseError(error: String) {
      // The error string is wrapped in an Exception because the emitter needs a Throwable.
      emitter.onError(Exception(error))
    }
  }
}
