/*
 * Turns an issue JSON object into image URLs for each page and hands them to the presenter's view.
 * It reads the page count and layout version from the JSON and looks up an image endpoint for the
 * current service. It then builds one URL per page with the presenter's builder and reads the
 * right-to-left flag. The URLs and the flag are posted to the view together as one WebIssueData,
 * and when no endpoint is found nothing is sent.
 */
package app.avatar

import android.text.TextUtils
import app.api.ImageUrlRepository
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.view.PagesView
import app.core.ImageUrlBuilder
import dimens.DeviceUtils
import app.gallery.ServiceCursorHelper
import app.image.ScaleSteps
import kotlin.jvm.internal.Lambda
import app.web.WebIssues

class PageListLambda(
    val issuePagesPresenter: IssuePagesPresenter,
    val issueCode: String
) : Lambda<Unit>(1), (JsonElement) -> Unit {

    override fun invoke(issueJson: JsonElement) {
        issuePagesPresenter.run {
            val pages = issueJson.asJsonObject
            val numberOfPages = pages["Pages"].asInt
            val imageEndpoint = ServiceCursorHelper.currentService()?.let {
                // Blocks the calling thread until the endpoint arrives; with no current service
                // the endpoint is null.
                ImageUrlRepository.getThumbnailUrls(it).blockingGet() as String?
            }
            if (!TextUtils.isEmpty(imageEndpoint)) {
                val pageUrls = mutableListOf<String>()
                // One thumbnail URL per page, numbered from 1
                for (pageIndex in 1..numberOfPages) {
                    // issueCode needs at least 12 characters: the first four and the next eight
                    // become separate URL parameters.
                    pageUrls += pageFactory.buildUrl(
                        imageEndpoint,
                        ImageUrlBuilder.Parameters(
                            issueCode.substring(0, 4),
                            pageIndex,
                            null,
                            issueCode.substring(4, 12),
                            pages["Layout"].asJsonObject["LayoutVersion"].asInt,
                            null,
                            width = ScaleSteps.roundToSmallStep(DeviceUtils.dpToPx(140)),
                            null,
                            null
                        )
                    )
                }

                val isRtl = issueJson
                    .asJsonObject["Newspaper"]
                    .asJsonObject["IsRightToLeft"]
                    .asBoolean

                val issueData = WebIssues.WebIssueData(pageUrls, isRtl)
                val issuePagesView = issuePagesView as PagesView
                issuePagesView.post {
                    issuePagesView.setIssuePages(issueData)
                }
            }
        }
    }

}
