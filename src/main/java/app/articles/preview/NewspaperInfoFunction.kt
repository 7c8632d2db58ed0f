/*
 * Takes newspaper info JSON and binds a page set row with it. It reads the right-to-left flag and
 * the name from the "Newspaper" object and picks a masthead image URL sized to the row's masthead
 * height. It then passes these, together with the stored page set, listener and layout size, to
 * the view holder. The two masthead helpers do the same lookup and differ only in which image id
 * they try first: white in night mode, colour in day mode, each falling back to the other.
 */
package app.articles.preview

import app.activity.CollectionData
import app.activity.ConfigCache
import theme.NightModeUtils
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import com.google.gson.JsonObject
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import json.JsonHelper
import app.pagepreview.LayoutSize
import pelridor.ArticleListener
import java.util.regex.Pattern

class NewspaperInfoFunction(
    private val viewHolder: PageSetViewHolder,
    private val pageSet: CollectionData?,
    private val listener: ArticleListener?,
    private val layoutManager: LayoutSize
) : Consumer<JsonElement> {
    override fun accept(jsonElement: JsonElement) {
        // A missing "Newspaper", "IsRightToLeft" or "Name" field throws, so the holder is bound
        // only from complete info.
        val issueInfoJson = jsonElement.asJsonObject["Newspaper"].asJsonObject

        val isRightToLeft = issueInfoJson["IsRightToLeft"].asBoolean

        val title = issueInfoJson["Name"].asString

        // Pixel height that ends up in the URL query, for example 120 gives "height=120".
        val mastHeadHeight = viewHolder.itemView.context.resources
            .getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

        // Night mode prefers the white masthead, day mode the colour one
        val mastheadUrl = if (NightModeUtils.isNightMode(viewHolder.itemView.context)) {
            getWhiteMastheadUrl(issueInfoJson, null, mastHeadHeight)
        } else {
            getColorMastheadUrl(issueInfoJson, null, mastHeadHeight)
        }

        // pageSet and listener are nullable in the constructor but must be set by now, or !!
        // throws NullPointerException.
        viewHolder.bindPageSet(
            pageSet!!,
            title,
            mastheadUrl,
            isRightToLeft,
            listener!!,
            layoutManager
        )
    }

    /**
     * Returns the config title followed by the image id and query, for example id abc and height
     * 120 give title + "abc?encoding=png&height=120". Returns null when there is no masthead
     * object or neither id is present.
     */
    private fun getWhiteMastheadUrl(newspaper: JsonObject, pattern: Pattern?, height: Int): String? {
        val mastheads = JsonHelper.findObject(newspaper, "Mastheads", "mastheads")
        if (mastheads != null) {
            val colorId = JsonHelper.findString(mastheads, null, "ColorImageId", "colorImageId")
            val whiteId = JsonHelper.findString(mastheads, null, "WhiteImageId", "whiteImageId")

            return if (whiteId != null) {
                // The cached config must already hold a value, or !! throws.
                ConfigCache.getConfigSubject().value!!.title + whiteId + "?encoding=png&height=" + height
            } else if (colorId != null) {
                ConfigCache.getConfigSubject().value!!.title + colorId + "?encoding=png&height=" + height
            } else {
                null
            }

        }
        return null
    }

    /**
     * Same URL shape as the white variant, but the colour id wins when both ids exist.
     */
    private fun getColorMastheadUrl(newspaper: JsonObject, pattern: Pattern?, height: Int): String? {
        val mastheads = JsonHelper.findObject(newspaper, "Mastheads", "mastheads")
        if (mastheads != null) {
            val colorId = JsonHelper.findString(mastheads, null, "ColorImageId", "colorImageId")
            val whiteId = JsonHelper.findString(mastheads, null, "WhiteImageId", "whiteImageId")

            return if (colorId != null) {
                ConfigCache.getConfigSubject().value!!.title + colorId + "?encoding=png&height=" + height
            } else if (whiteId != null) {
                ConfigCache.getConfigSubject().value!!.title + whiteId + "?encoding=png&height=" + height
            } else {
                null
            }

        }
        return null
    }
}
