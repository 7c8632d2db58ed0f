/*
 * Converts an article JSON object in either of two response shapes into an Article. Objects that
 * carry a capitalized "Id" key are read through capitalized field names, and all others through
 * lower-case names read via JsonHelper. Both branches fill the same Article fields, then call
 * parseClassificationTags and parseLinks, which each replace one list on the article from an array
 * under a key the caller passes in. Several fields take values from keys unlike their own names,
 * such as vote counts stored in position, order and rank.
 */
package app.articleparser

import app.activity.Comment
import app.article2.Article
import app.article2.Article2
import app.article2.Author
import app.article2.TextBlock
import app.article2.ArticleVideoItem
import app.article2.ContinuationType
import app.article2.HomeFeedItem
import app.article2.Issue
import app.article2.ImageInfo
import app.article2.IssuePage
import app.article2.RelatedLink
import app.article2.Tag
import json.JsonHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.AccountDetailsEvent

object ArticleJsonParser {
    @JvmStatic
    fun parseArticle(json: JsonObject): Article {
        if (json.has("Id")) {
            // Response with capitalized keys
            val article = Article()
            article.fallbackName = json["Id"].asString
            // "ArticleId" is required in this branch, because asString is called on the lookup
            // result without a check.
            article.preferredName = json["ArticleId"].asString
            if (json.has("ArticleType")) {
                // Only an ArticleType of exactly 1 locks the article; if the key is absent,
                // isLocked keeps whatever Article() set.
                article.isLocked = json["ArticleType"].asInt == 1
            }
            // takeIf skips keys whose value is JSON null, so such fields keep their defaults
            // instead of getting an empty TextBlock.
            json["Title"]?.takeIf { it.isJsonNull.not() }?.let {
                article.headline = TextBlock(it)
            }
            json["ArticleSource"]?.takeIf { it.isJsonNull.not() }?.let { val source = it.asString }
            json["Byline"]?.takeIf { it.isJsonNull.not() }?.let {
                article.subhead = TextBlock(it)
            }
            json["Uid"]?.takeIf { it.isJsonNull.not() }?.let {
                article.sourceId = it.asString
            }
            json["Issue"]?.takeIf { it.isJsonNull.not() }?.let {
                article.issue = Issue.fromJson(it.asJsonObject)
            }
            // Block
            article.blocks = mutableListOf()
            val jArray = json["Blocks"]
            // Blocks must be a JSON array; any other value ends the parse with a RuntimeException,
            // so this branch never returns an article without text blocks.
            if (jArray.isJsonArray) {
                for (je in jArray.asJsonArray) {
                    article.blocks.add(TextBlock(je))
                }
            } else {
                throw RuntimeException("Article without text not supported!")
            }
            // Each video is added to both images and videos, so the two lists stay index-aligned:
            // three videos give two lists of size three.
            json["Videos"]?.takeIf { it.isJsonArray }?.let { jElement ->
                val videos = jElement.asJsonArray
                article.images = ArrayList<Any?>(videos.size())
                article.videos = ArrayList<Any?>(videos.size())
                for (je in videos) {
                    val ii = ImageInfo(je.asJsonObject)
                    article.images.add(ii)
                    article.videos.add(ArticleVideoItem(ii))
                }
            }
            json["Images"]?.takeIf { it.isJsonArray }?.let { jElement ->
                for (je in jElement.asJsonArray) {
                    // Each media item gets a back-reference to the article through layout before
                    // it is appended to mediaItems.
                    val mediaItem = Article2.ArticleBuilder.fromJson(je.asJsonObject)
                    mediaItem.layout = article
                    article.mediaItems.add(mediaItem)
                }
            }
            json["Subtitle"]?.takeIf { it.isJsonNull.not() }?.let {
                article.byline = TextBlock(it)
            }
            json["Annotation"]?.takeIf { it.isJsonNull.not() }?.let {
                article.caption = TextBlock(it)
            }
            // sections and links are replaced only when the array has entries; an empty or missing
            // array leaves both as they were, and links is only reset to empty here.
            json["Related"]?.takeIf { it.isJsonNull.not() && it.isJsonArray }?.let { jElement ->
                val jsonArray = jElement.asJsonArray
                if (jsonArray.size() > 0) {
                    article.sections = ArrayList<Any?>()
                    article.links = ArrayList<Any?>()
                    for (i in 0 until jsonArray.size()) {
                        article.sections.add(HomeFeedItem(jsonArray[i].asJsonObject))
                    }
                }
            }
            //social info
            json["SocialInfo"]?.takeIf { it.isJsonObject }?.let { socialInfo ->

            socialInfo.asJsonObject["Bookmarks"]?.takeIf { it.isJsonArray }?.let { jElementBookmarks ->
                val bookmarks = jElementBookmarks.asJsonArray
                // tags is a set, so two bookmarks whose first label is named "X" yield a single
                // tag; only the first label of each bookmark is read, and its "Name" is required.
                article.tags = HashSet<String>(bookmarks.size())
                for (i in 0 until bookmarks.size()) {
                    bookmarks[i].asJsonObject["Labels"]?.takeIf { it.isJsonArray }?.let { jElementLabels ->
                        val labels = jElementLabels.asJsonArray
                        if (labels.size() > 0) {
                            val label = labels[0].asJsonObject
                            article.tags.add(label["Name"].asString)
                        }
                    }
                }

            }
        }
            // "Rate" is required here, since it is read without a has() check; the lower-case
            // branch defaults it to 0.0 instead.
            article.score = json["Rate"].asDouble

            // Vote and post counts go into position, order, rank and priority respectively, and
            // each one is written only when its key is present.
            if (json.has("HateItVotes")) {
                article.position = json["HateItVotes"].asInt
            }
            if (json.has("LikeItVotes")) {
                article.order = json["LikeItVotes"].asInt
            }
            if (json.has("CurrentUserVote")) {
                article.rank = json["CurrentUserVote"].asInt
            }
            if (json.has("PostsCount")) {
                article.priority = json["PostsCount"].asInt
            }
            json["BookmarkId"]?.takeIf { it.isJsonNull.not() }?.let {
                    article.legacyText = it.asString
            }
            // Page data
            json["PageName"]?.takeIf { it.isJsonNull.not() }?.let { pageName ->
                val ip = IssuePage()
                // Page data is attached only when PageName is non-null; "Page" wins over
                // "PageNumber" and "Section" wins over "SectionName".
                article.photoFallback = ip
                ip.name = pageName.asString
                if (json.has("Page")) {
                    ip.pageIndex = json["Page"].asInt
                } else if (json.has("PageNumber")) {
                    ip.pageIndex = json["PageNumber"].asInt
                }
                if (json.has("Section")) {
                    ip.section = json["Section"].asString
                } else if (json.has("SectionName")) {
                    ip.section = json["SectionName"].asString
                }
            }
            // ContinuedFromPage
            if (json.has("ContinuedFromPage")) {
                // Only a positive continuation page creates the IssuePage on photo, and in that
                // case ContinuedFromPageName is required.
                if (json["ContinuedFromPage"].asInt > 0) {
                    val ip = IssuePage()
                    article.photo = ip
                    ip.pageIndex = json["ContinuedFromPage"].asInt
                    ip.name = json["ContinuedFromPageName"].asString
                }
            }
            // Language sets both shortTitle and subtitle, and OriginalLanguage then overrides
            // subtitle: Language "en" with OriginalLanguage "fr" gives shortTitle "en" and
            // subtitle "fr".
            if (json.has("Language") && json["Language"].isJsonPrimitive) {
                val shortTitle = json["Language"].asString
                article.shortTitle = shortTitle
                article.subtitle = shortTitle
            }

            if (json.has("OriginalLanguage") && json["OriginalLanguage"].isJsonPrimitive) {
                article.subtitle = json["OriginalLanguage"].asString
            }

            if (json.has("Source")) {
                // Here the author is built by Gson reflection from "Source", while the lower-case
                // branch uses Author.fromJson on "publication".
                article.author = Gson().fromJson(json["Source"], Author::class.java)
            }

            json["Comment"]?.takeIf { it.isJsonNull.not() }?.let {
                // If the Comment object has no "Posts" array, getAsJsonArray returns null and
                // attachments keeps its previous value.
                val arr = it.asJsonObject.getAsJsonArray("Posts")
                if (arr != null) {
                    val data = ArrayList<Comment>(arr.size())
                    for (i in arr.asIterable()) {
                        // This local json shadows the method parameter only inside the loop body.
                        val json = i.asJsonObject
                        val id = Comment(json)
                        data.add(id)
                    }
                        article.attachments = data
                }
            }
            if (json.has("AnalyticProfiles") && json["AnalyticProfiles"].isJsonNull.not()) {
                val profiles = json.getAsJsonArray("AnalyticProfiles")
                val comments = ArrayList<AccountDetailsEvent>(profiles.size())
                for (i in profiles.asIterable()) {
                    val details = AccountDetailsEvent.fromJson(i.asJsonObject)
                    comments.add(details)
                }
                // Analytic profiles are stored in the comments field, one AccountDetailsEvent per
                // array element.
                article.comments = comments
            }

            if (json.has("SimilarsCount")) {
                article.pageIndex = json["SimilarsCount"].asInt
            }
            // Both helpers get capitalized keys here; the lower-case branch passes lower-case
            // spellings of the same keys.
            parseClassificationTags(json, "Classification.Tags", article)
            parseLinks(json, "Links", article)

            // Restrictions
            json["Restrictions"]?.takeIf { it.isJsonObject }?.asJsonObject?.let { jElementRestriction ->
                val jElement = jElementRestriction.get("CommentsDisabled")
                // A missing "CommentsDisabled" key makes get return null, which leaves the flag
                // unset.
                if (jElement != null && jElement.isJsonNull.not()) {
                    val disabled = jElement.asBoolean
                    article.state.commentsDisabled = disabled
                }
            }
            return article
        } else {
            // Response with lower-case keys
            val article = Article()
            val id = JsonHelper.getString(json, "id", null)
            // The single "id" value fills preferredName, fallbackName and sourceId, so a missing
            // id leaves all three null.
            article.preferredName = id
            article.fallbackName = id
            article.sourceId = id
            val source = JsonHelper.getString(json, "ArticleSource", null)
            val title = JsonHelper.getString(json, "title", null)
            if (title != null)
                article.headline = TextBlock(title)
            val author = JsonHelper.getString(json, "author", null)
            if (author != null)
                article.subhead = TextBlock(author)
            val subtitle = JsonHelper.getString(json, "subtitle", null)
            if (subtitle != null)
                article.byline = TextBlock(subtitle)
            // issueJson is kept because the page data further down is read from inside the issue
            // object.
            val issueJson = JsonHelper.getJsonObject("issue", json)
            issueJson?.let {
                val issue = Issue.fromJson(it)
                article.issue = issue
            }
            JsonHelper.getJsonObject("publication", json)?.let {
                val author = Author.fromJson(it)
                article.author = author
            }

            // The map must be filled before the paragraphs are walked, because image paragraphs
            // find their media item by id in it to set the caption.
            val imagesMap = HashMap<String?, Article2>()
            JsonHelper.getJsonArray("images", json)?.let { data ->
                for (je in data) {
                    val imageId = JsonHelper.getString(je, "id", null)
                    val mediaItem = Article2.ArticleBuilder.fromJson(je.asJsonObject)
                    mediaItem.layout = article
                    article.mediaItems.add(mediaItem)
                    imagesMap[imageId] = mediaItem
                }
            }
            article.blocks = mutableListOf()
            article.images = ArrayList<Any?>()
            article.videos = ArrayList<Any?>()
            val paragraphs = JsonHelper.getJsonArray("paragraphs", json)
            val shortContent = JsonHelper.getString(json, "shortContent", null)
            if (paragraphs != null) {
                for (je in paragraphs) {
                    val type = JsonHelper.getString(je, "type", null)
                    // Only "text" and "title" paragraphs become blocks; "image" paragraphs just
                    // caption an existing media item, and any other type is dropped.
                    if ("text".equals(type) || "title".equals(type)) {
                        article.blocks.add(TextBlock(je))
                    }
                    else if ("image".equals(type)) {
                        val imageId = JsonHelper.getString(je, "imageId", null)
                        if (imageId != null) {
                            val image = imagesMap[imageId]
                            val intentText = JsonHelper.getString(je, "caption", null)
                            // A caption is set only when both the referenced image and the caption
                            // text exist; an unknown imageId is ignored.
                            if (image != null && intentText != null) {
                                image.caption = TextBlock(intentText)
                            }
                        }
                    }
                }
            } else if (shortContent != null) {
                // no paragraphs: only the short content is available
                article.blocks.add(TextBlock(shortContent))
            }
            // The article counts as locked exactly when there is no paragraphs array, even if
            // shortContent supplied a block.
            article.isLocked = paragraphs == null

            // Videos are appended to the fresh lists created above, keeping images and videos
            // index-aligned.
            JsonHelper.getJsonArray("videos", json)?.let { data ->
                for (je in data) {
                    val ii = ImageInfo(je.asJsonObject)
                    article.images.add(ii)
                    article.videos.add(ArticleVideoItem(ii))
                }
            }

            //section
            JsonHelper.getJsonArray("related", json)?.let { data ->
                if (data.size() > 0) {
                    article.sections = ArrayList<Any?>()
                    article.links = ArrayList<Any?>()
                    for (i in 0 until data.size()) {
                        article.sections.add(HomeFeedItem(data[i].asJsonObject))
                    }
                }
            }
            val rate = JsonHelper.getElement("rate", json)
            // A missing rate scores 0.0.
            val value = if (rate != null) rate.asDouble else 0.0
            article.score = value

            JsonHelper.getJsonObject("votes", json)?.let { votesJson ->
                article.position = JsonHelper.getInt(votesJson, "dislikes", 0)
                article.order = JsonHelper.getInt(votesJson, "likes", 0)
                article.rank = JsonHelper.getInt(votesJson, "userVote", 0)

            }
            article.priority = JsonHelper.getInt(json, "comments.count", 0)
            // The page comes from the issue object rather than the top level, and a missing number
            // gives pageIndex 0.
            JsonHelper.getJsonObject("page", issueJson)?.let { pageJson ->
                val ip = IssuePage()
                article.photoFallback = ip
                ip.name = JsonHelper.getString(pageJson, "name", null)
                ip.pageIndex = JsonHelper.getInt(pageJson, "number", 0)
            }
            article.shortTitle = JsonHelper.getString(json, "language", null)
            // subtitle falls back to shortTitle: language "de" without originalLanguage gives
            // subtitle "de".
            article.subtitle = JsonHelper.getString(json, "originalLanguage", article.shortTitle)

            JsonHelper.getJsonArray("analyticProfiles", json)?.let { data ->
                val size = data.size()
                val list = ArrayList<AccountDetailsEvent>(size)
                for (i in data.asIterable()) {
                    val details: AccountDetailsEvent = AccountDetailsEvent.fromJson(i.asJsonObject)
                    list.add(details)
                }

                article.comments = list
            }
            article.pageIndex = JsonHelper.getInt(json, "similars.count", 0)
            parseClassificationTags(json, "classification.tags", article)
            parseLinks(json, "links", article)

            // Restrictions
            json.get("restrictions")?.takeIf { it.isJsonObject }?.asJsonObject?.let { restrictions ->
                val jElement = restrictions.get("CommentsDisabled")
                if (jElement != null && jElement.isJsonNull.not()) {
                    val disabled = jElement.asBoolean
                    article.state.commentsDisabled = disabled
                }
            }


            article?.issue?.apply {
                // The issue's language is filled from subtitle only when the issue has none of its
                // own.
                if (language == null && article.subtitle != null) {
                    language = article.subtitle}
            }
            // access defaults to 2 when the key is absent.
            article.access = JsonHelper.getInt(json, "access", 2)
            return article

        }
    }

    fun parseLinks(json: JsonObject, key: String, article: Article) {
        // The list is always assigned, so a missing array still replaces annotations with an empty
        // list; elements that are not objects are skipped.
        val links: MutableList<RelatedLink> = ArrayList()
        val jsonArray = JsonHelper.getJsonArray(key, json)
        if (jsonArray != null) {
            for (element in jsonArray) {
                if (element.isJsonObject) {
                    var linkJson = element.asJsonObject
                    // rel becomes Continuation only when the value read matches
                    // Continuation.value; every other value, and the Unknown name passed as
                    // fallback, maps to Unknown.
                    val rel = if (ContinuationType.Continuation.value == JsonHelper.getFromKeys(linkJson, ContinuationType.Unknown.name, "Rel", "rel"))
                        ContinuationType.Continuation
                    else
                        ContinuationType.Unknown
                    // href is given a non-null fallback, while text, type and title fall back to
                    // null.
                    val href = JsonHelper.getFromKeys(linkJson, "", "Href", "href")
                    val text = JsonHelper.getFromKeys(linkJson, null, "Text", "text")
                    val type = JsonHelper.getFromKeys(linkJson, null, "Type", "type")
                    val title = JsonHelper.getFromKeys(linkJson, null, "Title", "title")

                    links.add(RelatedLink(href, text, rel, type, title))
                }
            }
        }
        article.annotations = links

    }

    fun parseClassificationTags(json: JsonObject, key: String, article: Article) {
        val tags = mutableListOf<Tag>()
        JsonHelper.getJsonArray(key, json)?.let { jsonArray ->
            for (element in jsonArray) {
                if (element.isJsonObject) {
                    val tagJson = element.asJsonObject
                    // A tag needs both a non-zero id and a display name; otherwise it is left out
                    // below.
                    val id = JsonHelper.getIntFromKeys(tagJson, 0, "id", "Id")
                    val name = JsonHelper.getFromKeys(tagJson, null, "displayName", "DisplayName")
                    // first non-zero weight wins
                    var weight = 0.0
                    for (weightKey in arrayOf("weight", "Weight")) {
                        // "weight" is checked first and "Weight" only if that gives 0.0: weight 0
                        // with Weight 0.7 yields 0.7, and a missing key counts as 0.0.
                        weight = JsonHelper.getElement(weightKey, tagJson)?.asDouble ?: 0.0
                        if (weight != 0.0) {
                            break
                        }
                    }
                    val tag: Tag? = if (id != 0 && name != null)
                        Tag(id, name, weight)
                    else
                        null
                    if (tag != null)
                        tags.add(tag)
                }
            }
        }
            // overlays is always reassigned, so it ends up empty when the key is missing or no
            // entry qualifies.
            article.overlays = tags
    }
}
