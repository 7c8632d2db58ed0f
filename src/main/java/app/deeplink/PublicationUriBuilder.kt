/*
 * Turns the publication lookup response into an open route with its CID as cid; a JSON null
 * response builds the Uri without changes.
 */
package app.deeplink

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonElement
import java.util.regex.Matcher

class PublicationUriBuilder(private val builder: Uri.Builder, private val matcher: Matcher) : Function1<JsonElement, Uri> {
    override fun invoke(response: JsonElement): Uri {
        when {
            !response.isJsonNull -> {
                builder.apply {
                    path("open")
                    appendQueryParameter("cid", response.asJsonObject.get("CID").asString)
                    // The third path segment becomes date only if it is non-empty and all digits,
                    // so /ca/daily/textview adds none.
                    if (!TextUtils.isEmpty(matcher.group(3))
                        && TextUtils.isDigitsOnly(matcher.group(3))
                    ) {
                        appendQueryParameter("date", matcher.group(3))
                    }
                }
            }
            else -> return builder.build()
        }
        return builder.build()
    }
}
