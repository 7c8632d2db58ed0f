/*
 * Turns one feed block, a Gson object, into a list item, choosing the kind from its numeric type
 * field. Type 1 becomes an ArticleItem with social data, and when offline its vote counts are
 * adjusted from a queued vote. Type 18 becomes a PublicationItem of pages when connected; type 18
 * while offline, or type 26, becomes an onboarding StatusItem. Type 22 becomes a TokenItem, and
 * type 16 becomes an ArticleListItem with back issues. The extended flag makes type 1 read the
 * block itself as the article and fill in missing keys in place. Unknown types end in a
 * RuntimeException, and the companion parse creates an instance and delegates to it.
 */
package app.catalog.items2

import android.text.TextUtils
import app.activity.CampaignInfo
import app.activity.CollectionData
import app.activity.Comment
import app.activity.IssueDate
import app.activity.UserActivity
import app.api.request.QueuedAction
import app.articleparser.ArticleJsonParser
import app.core.NetworkUtils
import app.di.AppComponent3
import app.gallery.ServiceCursorHelper
import app.image.ScaleSteps
import app.article2.Issue
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger2
import json.JsonHelper
import data.offline.OfflineActionDbAdapter as QueuedActionStore

/** The feed's block parser; Java callers hold an instance, Kotlin callers call it on the class. */
class FeedItemFactory {
/**
 * In extended mode this mutates the given JSON, adding keys to it and to its issue object. It
 * returns null only for an extended type-1 block that lacks its issue, newspaper or title.
 */
fun parse(json : JsonObject, isExtended : Boolean) : ListItem? {
    // Lowercase type is read before Type, and a block with neither is treated as an article (type
    // 1).
    val type = when {
        json.has("type") -> json["type"].asInt
        json.has("Type") -> json["Type"].asInt
        else -> 1
    }
    when (type) {
        1 -> {
            var social: UserActivity? = null
            // The token is kept only when it is a JSON primitive; otherwise it stays null.
            val token = json["token"]?.let { if (it.isJsonPrimitive) it.asString else null }
            val section = json.getAsJsonObject("section")?.let { if (it.isJsonObject) HomeFeedSection(it) else null }
            val enriches = json["enriches"]
            // Data comes from the data or Data object, else from the block itself when it has
            // Blocks or is extended, else it is null and the !! before parseArticle throws.
            val dataJson0 = when {
                json.has("data") -> json["data"].asJsonObject
                json.has("Data") -> json["Data"].asJsonObject
                json.has("Blocks") || isExtended -> json
                else -> null
            }
            if (isExtended) {
                // An extended block must carry an issue, a newspaper (copied from publication when
                // present) and a title, or the block is dropped by returning null.
                if (!json.has("issue")) return null
                val issueJson = json["issue"].asJsonObject
                // Replaces any newspaper already in the issue, because add overwrites an existing
                // key.
                if (json.has("publication")) issueJson.add("newspaper", json["publication"])
                if (!issueJson.has("newspaper") || issueJson["newspaper"].isJsonNull) return null
                // Builds the nested shapes the article parser reads from flat fields. For example,
                // commentsCount 5 with no comments becomes comments {count: 5}, and the same is
                // done for similars and for tags under classification.
                if (!json.has("comments") && json.has("commentsCount")) json.asJsonObject.let { dataJson ->
                    dataJson.add("comments", JsonObject().also {
                        it.add("count", dataJson["commentsCount"])
                    })
                }
                if (!json.has("similars") && json.has("similarArticlesCount")) json.asJsonObject.let { dataJson ->
                    dataJson.add("similars", JsonObject().also {
                        it.add("count", dataJson["similarArticlesCount"])
                    })
                }
                if (!json.has("title") || json["title"].isJsonNull) return null
                if (!json.has("classification") && json.has("tags")) json.asJsonObject.let { dataJson ->
                    dataJson.add("classification", JsonObject().also {
                        it.add("tags", dataJson["tags"])
                    })
                }
            }
            // contextMeta takes precedence: when it is present and not null, SocialInfo in the
            // data is never read.
            if (json.has("contextMeta") && !json["contextMeta"].isJsonNull) {
                json["contextMeta"].asJsonObject.also { meta ->
                    val comments = meta["comments"]
                    val vote = meta["vote"]
                    // Only the first comment is used, comments win over votes, and a vote counts
                    // only when it is non-zero.
                    if (comments != null && !comments.isJsonNull && comments.asJsonArray.size() > 0) {
                        social = UserActivity().apply {
                            val comment = Comment(comments.asJsonArray[0].asJsonObject)
                            // Elvis binds tighter than ==, so a missing nickname compares as an
                            // empty string. With no section the title is null, so the comment goes
                            // to otherUserPosts.
                            if (comment.userProfile?.nickname ?: "" == section?.title) {
                                userPosts = comment
                            } else {
                                otherUserPosts = comment
                            }
                        }
                    } else if (vote != null && !vote.isJsonNull && vote.asInt != 0) {
                        social = UserActivity().apply {
                            hasVotes = true
                        }
                    }
                }
            } else if (dataJson0 != null) {
                if (dataJson0.has("SocialInfo") && !dataJson0["SocialInfo"].isJsonNull) {
                    val el = dataJson0["SocialInfo"]
                    // A malformed SocialInfo is logged and skipped, leaving social null so the
                    // article still parses; socialInfo below is handled the same way.
                    try {
                        social = UserActivity(el)
                    } catch (e: Exception) {
                        Logger2.tag("SocialInfo Parse")
                        Logger2.error(e)
                    }
                } else if (dataJson0.has("socialInfo") && !dataJson0["socialInfo"].isJsonNull) {
                    val el = dataJson0["socialInfo"]
                    try {
                        social = UserActivity(el)
                    } catch (e: Exception) {
                        Logger2.tag("SocialInfo Parse")
                        Logger2.error(e)
                    }
                }
            }

            val article = ArticleJsonParser.parseArticle(dataJson0!!)
            // Holds the raw enriches element, or null when the block has none.
            article.rawJson = enriches

            if (isExtended) {
                // An extended block must have a text value here; without it asString is called on
                // null and parsing throws.
                article.cachedText = dataJson0["text"].asString
            }

            // Offline, a vote queued for this article replaces the user's vote in the counts: the
            // current vote is backed out, then the queued one is added.
            if (!NetworkUtils.isNetworkConnected()) {
                val currentService = ServiceCursorHelper.currentService()
                val cursor = QueuedActionStore.queryAction(currentService, QueuedAction(article.name, 0))

                if (cursor != null && cursor.moveToFirst()) {
                    val queuedAction = QueuedAction(cursor)
                    // When a row was found, the cursor is closed only after the first row has been
                    // read.
                    cursor.close()

                    // order, position and rank are read as likes, dislikes and the current rating.
                    // For example, 10, 3 and rating 1 with a queued vote of -1 give likes 9,
                    // dislikes 4 and setDimensions(-1, 9, 4).
                    var likes = article.order
                    var dislikes = article.position
                    val rating = article.rank
                    if (rating == 1) {
                        likes -= 1
                    } else if (rating == -1) {
                        dislikes -= 1
                    }

                    // Any queued vote other than 1 counts as a dislike.
                    if (queuedAction.body["vote"].asInt == 1) {
                        likes += 1
                    } else {
                        dislikes += 1
                    }
                    article.setDimensions(queuedAction.body["vote"].asInt, likes, dislikes)
                } else {
                    // Closes a cursor that has no rows; a null cursor is skipped.
                    cursor?.close()
                }
            }
            // Built field by field rather than through a constructor, with state 1 as the
            // constructors also set.
            val item = ArticleItem()
            item.state = 1
            item.article = article
            item.section = section
            item.token = token
            item.social = social

            return item
        }
        // Type 18 is parsed as a publication only when connected; otherwise it, like type 26, becomes an onboarding item
        18, 26 -> {
            if (type == 18 && NetworkUtils.isNetworkConnected()) {
                val token = json["token"]?.let { if (it.isJsonPrimitive) it.asString else null }
                // Key names are lowercased literals, so data, id, bookmarkid and so on are read. A
                // block without a data object is shown raw as a JsonItem.
                val data = JsonHelper.getObject("Data".lowercase(), json) ?: return JsonItem(json)
                val id = JsonHelper.getString(json, "Id".lowercase(), "")
                return PublicationItem().apply {
                    SimpleDateFormat("yyyyMMdd", Locale.US)
                    title = token
                    info = CollectionData().apply {
                        // The bookmark id falls back to the block id, which itself defaults to an
                        // empty string.
                        this.id = JsonHelper.getString(data, "BookmarkId".lowercase(), id)
                        key = id

                        // One IssueDate is made per page, copying its size, page number, CID,
                        // publication name, issue date, version and ticket.
                        val pagesJson = JsonHelper.getElement("Pages".lowercase(), data).asJsonArray
                        val pagesSize = pagesJson.size()
                        if (pagesSize > 0) {
                            items = ArrayList(pagesSize)
                            pageNumbers = LinkedHashSet(pagesSize)
                            (0 until pagesSize).forEach { i ->
                                val page = pagesJson[i].asJsonObject
                                IssueDate(0).apply {
                                    version = 1
                                    width = JsonHelper.getInt(page, "PageWidth".lowercase(), 0)
                                    height = JsonHelper.getInt(page, "PageHeight".lowercase(), 0)
                                    version = JsonHelper.getInt(page, "PageNumber".lowercase(), 0)
                                    day = JsonHelper.getString(page, "CID".lowercase(), "")
                                    series = JsonHelper.getString(page, "PublicationName".lowercase(), "")

                                    // An issue date that fails to parse is logged, leaving region
                                    // and code unset, and the page is still added.
                                    try {
                                        val iss = IssueDate.INPUT_DATE_FORMAT.parse(JsonHelper.getString(page, "IssueDate".lowercase(), ""))
                                        region = IssueDate.COMPACT_DATE_FORMAT.format(iss)
                                        code = IssueDate.DISPLAY_DATE_FORMAT.format(iss)
                                    } catch (e: Exception) {
                                        Logger2.logError(e)
                                    }

                                    pageCount = JsonHelper.getInt(page, "IssueVersion".lowercase(), 0)
                                    edition = JsonHelper.getString(page, "Ticket".lowercase(), "")
                                    order = ScaleSteps.roundToSmallStep(if (version == 1) width else 480)
                                    val k = width * 1f / order
                                    // For pages other than number 1 the height is rescaled to a
                                    // 480 width: width 960 and height 1440 give 720. flags is that
                                    // height times width over order.
                                    val j = when (version) {
                                        1 -> height
                                        else -> (480 * 1f / width * height).toInt()
                                    }
                                    flags = (k * j).toInt()

                                    items.add(this)
                                    // pageNumbers is a LinkedHashSet, so a repeated page number
                                    // keeps one entry in first-seen order while items keeps every
                                    // page.
                                    pageNumbers.add(version)
                                }
                            }

                            count = 0
                            items.forEach {
                                count = if (it.flags > count) it.height else count
                            }

                            // The title is taken from the first page's CID.
                            title = items[0].day
                        }

                        // The owner's nickname, photo URL and account number are stored in date,
                        // time and slug.
                        val owner = JsonHelper.getElement("Owner".lowercase(), data).asJsonObject
                        date = JsonHelper.getElement("Nickname".lowercase(), owner).asString
                        time = JsonHelper.getElement("PhotoUrl".lowercase(), owner).asString
                        slug = JsonHelper.getElement("EnAccountNumber".lowercase(), owner).asString
                    }
                }
            } else if (AppComponent3.current().appConfiguration.onboardingSettings.isOnboardingSupported) {
                return StatusItem().apply {
                    status = StatusItem.RecommendedStatus.NotCompleted
                    title = JsonHelper.getString(json, "token", "")
                    // This local status shadows the item's field, which is why the assignment
                    // below uses this.status.
                    val status = JsonHelper.getInt(json, "data.onboardingStatus", 0)
                    // Status values outside 0..2 fall back to the first RecommendedStatus.
                    this.status = StatusItem.RecommendedStatus.values()[if (status >= 0 && status <= 2) status else 0]
                }
            }
        }
        // Accepts data with token, or Data with a capitalized Token. A block with neither data
        // key, or without a primitive token, throws at the !! checks.
        22 -> {
            var token: String? = null
            val jsonObj: JsonObject?
            if (json.has("data")) {
                jsonObj = json["data"].asJsonObject
                val element = json["token"]
                if (element != null && element.isJsonPrimitive) token = element.asString
            } else if (json.has("Data")) {
                jsonObj = json["Data"].asJsonObject
                val element = json["Token"]
                if (element != null && element.isJsonPrimitive) token = element.asString
            } else {
                jsonObj = null
            }
            val data = CampaignInfo(jsonObj!!)

            return TokenItem(data, token!!)
        }
        16 -> {
            // The pages list is handed to the item before it is filled, so issues added later
            // appear in item.pages.
            val pages = ArrayList<Newspaper>()
            val item = ArticleListItem().apply {
                this.pages = pages
                this.itemId = json["id"].asLong
                this.title = JsonHelper.getString(json, "token", "")
            }
            val adData = JsonHelper.getObject("data", json)
            // Only adBlockType 1 is accepted; any other value, including the default 0 for a
            // missing key, throws.
            if (JsonHelper.getInt(adData, "adBlockType", 0) != 1) {
                throw RuntimeException("Not supported adblock block")
            }

            val adDate = JsonHelper.getString(adData, "issue", "")
            if (TextUtils.isEmpty(adDate)) {
                throw RuntimeException("Invalid adblock data")
            }
            // The year is the first four characters of the issue string, so that string must be at
            // least four characters long.
            val year = if (!TextUtils.isEmpty(adDate)) adDate.substring(0, 4) else null
            val issueDate = Issue.parseIssueDate(adDate)
            // The current service is fetched only when the date parses; if either is missing, the
            // block throws below.
            val serviceInfo = issueDate?.run { ServiceCursorHelper.currentService() }

            val newspaper = if (
                issueDate != null &&
                serviceInfo != null) {
                Newspaper().also {
                    it.year = year
                    it.serviceId = serviceInfo.serviceId
                    it.date = issueDate
                }
            } else {
                null
            }
            item.catalogItem = newspaper
            if (newspaper == null) {
                throw RuntimeException("Invalid adblock data")
            }
            pages.add(newspaper)

            if (adData.has("backIssues")) {
                // One try wraps the whole loop, so a bad entry such as a non-string is logged and
                // stops the remaining entries, while earlier back issues stay in pages. Entries
                // whose date does not parse are simply skipped.
                try {
                    val dates: JsonArray? = adData.getAsJsonArray("backIssues")
                    if (dates != null && !dates.isJsonNull) {
                        dates.forEach {
                            val adDate = it.asString
                            val year = if (!TextUtils.isEmpty(adDate)) adDate.substring(0, 4) else null
                            val issueDate = Issue.parseIssueDate(adDate)
                            // Back issues take the service from the service manager, whereas the
                            // main issue uses ServiceCursorHelper.
                            val serviceInfo = issueDate?.run { AppComponent3.current().serviceManager.getCurrentService() }
                            val backIssue = if (
                                issueDate != null &&
                                serviceInfo != null) {
                                Newspaper().also {
                                    it.year = year
                                    it.serviceId = serviceInfo.serviceId
                                    it.date = issueDate
                                }
                            } else {
                                null
                            }
                            if (backIssue != null) {
                                pages.add(backIssue)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.logError(e)
                }
            }

            return item
        }
    }
    // Reached by unknown types and by types 18 or 26 when no item was returned; the message
    // carries the whole block.
    throw RuntimeException("Not supported block: ${json.toString()}")
}

    companion object {
        /**
         * Creates a fresh factory for each call; the class has no fields, so nothing is kept
         * between calls.
         */
        fun parse(json: JsonObject, isExtended: Boolean): ListItem? = FeedItemFactory().parse(json, isExtended)
    }
}
