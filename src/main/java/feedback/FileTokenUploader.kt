/*
 * Turns a collected log file into a LogState. With the UPLOAD_LOGS resource disabled, the file is
 * returned for attachment. Otherwise it is uploaded through CloudUploader, and the resulting URL
 * becomes a UrlLogState. A cached access token is reused while valid. Otherwise a
 * client-credentials token request is posted, its result is parsed by AccessTokenParser, and the
 * upload is chained after it.
 */
package feedback

import app.api.AccessTokenParser
import app.api.CloudUploader
import app.download2.ResourceItem
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.io.File
import io.reactivex.Single

object FileTokenUploader : (File) -> Single<FeedbackEmail.LogState> {
    override fun invoke(file: File): Single<FeedbackEmail.LogState> {
        val uploadTask = if (!ResourceItem.UPLOAD_LOGS.enabled) {
            Single.just<FeedbackEmail.LogState>(FeedbackEmail.LogState.FileLogState(file))
        } else {
            CloudUploader.let { uploader ->
                when {
                    // The cached token is reused only when it is non-empty and its expiry is still
                    // ahead.
                    isValidToken(CloudUploader.accessToken, CloudUploader.accessTokenExpiry) ->
                        CloudUploader.uploadLogFile(file, CloudUploader.accessToken)
                    else ->
                        ApiRequest(
                            null, "https://login.microsoftonline.com:443/", "TENANT_ID/oauth2/token"
                        ).apply {
                            contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                            errorMessage = "client_id=CLIENT_ID&client_secret=CLIENT_SECRET&grant_type=client_credentials"
                            followRedirects = false
                            tokenAppended = true
                        }.post()
                            .doOnSuccess(AccessTokenParser)
                            .flatMap(app.api.TokenUploadFunction(uploader, file))
                }
            }.map(UrlToLogStateMapper)
        }
        return uploadTask
    }

    /**
     * Expiry is compared in whole seconds: at currentTimeMillis 5,000,999 the current value is
     * 5,000, so expiry 5,001 passes and 5,000 fails.
     */
    private fun isValidToken(token: String, expiry: Long): Boolean =
        token.isNotEmpty() && expiry > System.currentTimeMillis() / 1000
}
