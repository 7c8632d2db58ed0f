/*
 * Turns a JSON response into the link pop-up effect, reading the URL from params.url and the title
 * from the top level.
 */
package account

import app.oauth.AccountProvider
import com.google.gson.JsonObject

class OpenUrlLambda(private val viewModel: SocialLinkViewModel, private val dialogs: AccountProvider) : (JsonObject) -> Unit {
        override fun invoke(it: JsonObject) {
            val url = it.getAsJsonObject("params").get("url").asString
            // A title that is not a primitive, such as a JSON null or an object, becomes null, and
            // the observer then shows the manage string instead.
            val title = if (it.get("title").isJsonPrimitive) it.get("title").asString else null
            viewModel.setEffect(SocialLinkEffect.ShowLinkSocialPopUp(dialogs, title, url))

        }

}
