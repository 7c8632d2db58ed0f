/*
 * Used in getBookLicense's onErrorResumeNext. An HTTP 429 JsonException becomes
 * BookDownloadingLimitException, and every other error passes through unchanged, so the Single
 * still fails.
 */
package app.books4

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.net.exception.JsonException
import io.reactivex.Single as r_2

object LimitErrorMapper : (Throwable) -> r_2<JsonElement> {
    override fun invoke(error: Throwable): r_2<JsonElement> =
        r_2.error(
            if (error is JsonException && error.statusCode == 429) BookDownloadingLimitException()
            else error
        )
}
