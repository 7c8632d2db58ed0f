/*
 * Turns an incoming link into a DeepLinkItem that tells the app what to open, and returns it in a
 * MutableRef inside an RxJava Single. An https link first goes through the imported HTTPS
 * resolver, and a pr_link parameter may then replace it. The cleaned path and query parameters
 * pick the item through three fallbacks tried in order: general paths, extra paths used only when
 * SDK mode was off at the start, and a purchase host used in smart-edition mode. Some branches,
 * and the language, exit_button and wakelock parameters, change the shared AppConfig as a side
 * effect. A HotSpot result also runs a gifted-access task and a cleanup action before the item is
 * emitted.
 */
package com.evsanor.pressreader.android.deeplinking

import android.net.Uri
import android.text.TextUtils
import app.api.GiftAllocations
import app.api.ManageGiftedAccessTask
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import app.settings3.AppConfig
import app.core.MutableRef
import app.core.ResourceProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import library.MyLibrary
import app.deeplink.DeepLinkResolver as HttpsUriResolver
import logging.Logger2
import app.startup.StartupCleanupTask
import app.main.StartupTask
import text.isNotBlankOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds the configuration it reads and changes, the library catalog used to find downloaded items,
 * and the resources used for book list titles.
 */
class DeepLinkResolver(
    val appConfiguration: AppConfig,
    val myLibraryCatalog: MyLibrary,
    val resourcesManager: ResourceProvider,
    val applyRadianAccessUseCase: StartupTask
) {
    /**
     * Emits an empty MutableRef when no rule matches, so callers must check its value instead of
     * expecting an error.
     */
    fun resolve(deepCommandUri: Uri?): Single<MutableRef<DeepLinkItem?>> {
        // A null link returns at once without logging, so callers still get a Single to subscribe
        // to.
        deepCommandUri ?: return Single.just(MutableRef())

        Logger2.tag("DeepLinking")
        // The query may carry credentials or tokens, so only the rest of the link is logged
        Logger2.debug("deepCommandUri: ${deepCommandUri.buildUpon().clearQuery().build()}")

        // Only https links are resolved further. Any other scheme is parsed as it came in.
        return (if ("https" == deepCommandUri.scheme) {
            @Suppress("UNCHECKED_CAST")
            Single.just(deepCommandUri).flatMap { HttpsUriResolver(this)(it) as Single<Uri> }
        } else Single.just(deepCommandUri))
            .map {
                var uri = it

                // A pr_link parameter carries the actual link, either absolute or relative to this host
                if (!TextUtils.isEmpty(uri.getQueryParameter("pr_link"))) {
                    uri.getQueryParameter("pr_link")?.let { prLink ->
                        uri = if (prLink.contains("://")) {
                            Uri.parse(prLink)
                        } else {
                            Uri.parse("${it.scheme}://${it.host}/$prLink")
                        }
                    }
                }

                val appMode = appConfiguration.appMode
                // True when SDK mode is off. It is read before the "shared" branch below can
                // switch SDK mode on, so it reflects the state at entry.
                val sdkModeAtStart = !appMode.isSdkMode
                // Falls back to an empty string so that startsWith below never sees null.
                val path = cleanPath(uri) ?: ""

                var deepLinkItem: DeepLinkItem? = null

                // Branches are tried in order and the first match wins. A jwt or token parameter
                // therefore beats any path, so /download?token=x gives HotSpot. "open" without
                // article_id is handled as an order, and "open" with one falls through to the
                // Newsfeed branch.
                when {
                    !TextUtils.isEmpty(uri.getQueryParameter("jwt")) -> {
                        val token = uri.getQueryParameter("jwt")
                        deepLinkItem = DeepLinkItem.HotSpot(token)
                    }
                    !TextUtils.isEmpty(uri.getQueryParameter("token")) -> {
                        val token = uri.getQueryParameter("token")
                        deepLinkItem = DeepLinkItem.HotSpot(token)
                    }
                    "download".equals(path, true) -> {
                        val cid = uri.getQueryParameter("cid")
                        val date = uri.getQueryParameter("date")
                        val reloadCatalog = "1" == uri.getQueryParameter("reloadCatalog")
                        deepLinkItem = DeepLinkItem.MyLibrary(cid, reloadCatalog = reloadCatalog, date = date)
                    }
                    "order".equals(path, true)
                            || ("open".equals(path, true) && TextUtils.isEmpty(uri.getQueryParameter("article_id"))) -> {
                        val documentId = uri.getQueryParameter("document-id")
                        // A document id is looked up in the library under the doc_id_ prefix. A
                        // stored item opens in the reader by row id, and an unknown one opens the
                        // publications screen for that document.
                        deepLinkItem = if (documentId != null) {
                            val itemId = "doc_id_$documentId"
                            val item = myLibraryCatalog.findById(itemId)
                            if (item != null)
                                DeepLinkItem.Reader(item.rowId)
                            else
                                DeepLinkItem.PublicationsWithDocument(documentId)
                        } else {
                            // cid falls back to spcontentid. A missing date becomes empty, so
                            // createDeepLinkItem skips parsing and returns NewOrder.
                            var cid = uri.getQueryParameter("cid")
                            if (cid == null) {
                                cid = uri.getQueryParameter("spcontentid")
                            }
                            var date = uri.getQueryParameter("date")
                            if (date == null) {
                                date = ""
                            }
                            val forceDownload = uri.getQueryParameter("forceDownload")
                            val reloadCatalog = uri.getQueryParameter("reloadCatalog")
                            createDeepLinkItem(cid, date, forceDownload, reloadCatalog)
                        }
                    }
                    "publications".equals(path, true) -> {
                        val filter = mutableListOf<String>()
                        var country: String? = null
                        var region: String? = null
                        var type: String? = null
                        var language: String? = null
                        var category: String? = null

                        // Each known parameter stores its value and adds its filter key in query
                        // order, and unknown names are ignored. For example,
                        // ?language=en&country=ca gives the filter [language_iso_code,
                        // countrycode].
                        uri.queryParameterNames.forEach { name ->
                            when (name) {
                                "country" -> {
                                    country = uri.getQueryParameter(name)
                                    filter += "countrycode"
                                }
                                "region" -> {
                                    region = uri.getQueryParameter(name)
                                    filter += "region"
                                }
                                "type" -> {
                                    type = uri.getQueryParameter(name)
                                    filter += "publication_type"
                                }
                                "language" -> {
                                    language = uri.getQueryParameter(name)
                                    filter += "language_iso_code"
                                }
                                "category" -> {
                                    category = uri.getQueryParameter(name)
                                    filter += "category"
                                }
                            }
                        }

                        val reloadCatalog = "1" == uri.getQueryParameter("reloadCatalog")
                        deepLinkItem = DeepLinkItem.PublicationsCatalog(country, region, type, language, category, reloadCatalog, filter)
                    }
                    // startsWith is used because cleanPath drops slashes, so /books/123 arrives as
                    // "books123". A bare /books gives the list and /books/123 gives the details
                    // for "123". A query or any other segment count builds a filtered list.
                    path.startsWith("books", true) -> {
                        deepLinkItem = when {
                            uri.pathSegments.size == 1 && uri.queryParameterNames.isEmpty() -> DeepLinkItem.BooksList.instance
                            uri.pathSegments.size == 2 && uri.queryParameterNames.isEmpty() -> DeepLinkItem.BookDetails(uri.pathSegments[1])
                            else -> {
                                // Non-numeric author, category, series or publisher values become
                                // null. A parsed author also sets "A01" next to its id.
                                val author = uri.getQueryParameter("author")?.toIntOrNull()
                                val section = uri.getQueryParameter("section")
                                val booksFilterType = when (section) {
                                    "recently-added" -> NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED
                                    "recently-released" -> NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES
                                    "featured" -> NewspaperFilter.BooksFilter.BooksFilterType.FEATURED
                                    else -> NewspaperFilter.BooksFilter.BooksFilterType.ALL
                                }
                                // The title follows the filter type. ALL, which also covers a
                                // missing or unknown section, uses the plain books title.
                                val titleRes = when (booksFilterType) {
                                    NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES -> R.string.new_releases
                                    NewspaperFilter.BooksFilter.BooksFilterType.FEATURED -> R.string.featured
                                    NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED -> R.string.just_added
                                    else -> R.string.books
                                }

                                val filter = NewspaperFilter.BooksFilter(
                                    booksFilterType,
                                    uri.getQueryParameter("category")?.toIntOrNull(),
                                    if (author != null) "A01" else null,
                                    author,
                                    uri.getQueryParameter("series")?.toIntOrNull(),
                                    uri.getQueryParameter("publisher")?.toIntOrNull()
                                )
                                DeepLinkItem.PublicationsList(
                                    createBooksFilter(
                                        resourcesManager.getString(titleRes),
                                        filter
                                    )
                                )
                            }
                        }
                    }
                    "search".equals(path, true) -> {
                        // A missing term opens search with an empty query.
                        deepLinkItem = DeepLinkItem.Search(uri.getQueryParameter("term") ?: "")
                    }
                    "find-hotspot".equals(path, true) || "findhotspot".equals(path, true) -> {
                        deepLinkItem = DeepLinkItem.FindHotspot.instance
                    }
                    "open".equals(path, true) -> {
                        // Reached only when article_id is present, because "open" without it was
                        // taken by the order branch above.
                        deepLinkItem = DeepLinkItem.Newsfeed(articleId = uri.getQueryParameter("article_id"))
                    }
                }

                val sdkOptions = appConfiguration.sdkMode

                // Extra paths are tried only when nothing matched above and SDK mode was off at
                // entry.
                if (deepLinkItem == null && sdkModeAtStart) {
                    // Unlike path, this can be null, and equals then simply returns false.
                    val sdmPath = cleanPath(uri)
                    val bookmarksOptions = appConfiguration.navigationOptions

                    when {
                        "hotspot_map".equals(sdmPath, true)
                                && bookmarksOptions.isHotSpotMapEnabled -> {
                            val search = uri.getQueryParameter("search")

                            val ne_lat = uri.getQueryParameter("northEastLat")
                            val ne_lng = uri.getQueryParameter("northEastLng")
                            val sw_lat = uri.getQueryParameter("southWestLat")
                            val sw_lng = uri.getQueryParameter("southWestLng")

                            deepLinkItem = DeepLinkItem.HotSpotMap(search, ne_lat, ne_lng, sw_lat, sw_lng)
                        }
                        "channel".equals(sdmPath, true) -> {
                            val bookmarkId = uri.getQueryParameter("bookmarkId")

                            deepLinkItem = DeepLinkItem.Newsfeed(channel = "Bookmarks", bookmarkId = bookmarkId)
                        }
                        "sign-in".equals(sdmPath, true) -> {
                            val userName = uri.getQueryParameter("user-name")
                            val password = uri.getQueryParameter("password")
                            val domain = uri.getQueryParameter("server")
                            val provider = uri.getQueryParameter("provider")

                            deepLinkItem = DeepLinkItem.Authorization(userName, password, domain, provider)
                        }
                        "shared".equals(sdmPath, true) -> {
                            // Produces no item. It switches the app into SDK mode and turns off
                            // adding accounts, install suggestions, sharing, voting, comments and
                            // bookmarks in the shared config.
                            appMode.isSdkMode = true
                            sdkOptions.allowAddAccount = false
                            sdkOptions.disableSuggestInstallPressReader = true

                            appConfiguration.featureFlags.isHideSharing = true
                            appConfiguration.featureFlags.isVoteEnabled = false
                            appConfiguration.featureFlags.isCommentsEnabled = false
                            appConfiguration.featureFlags.isBookmarksEnabled = false
                        }
                        "issue_gift".equals(sdmPath, true) -> {
                            val bookmarkId = uri.getQueryParameter("bookmarkId")
                            val campaignId = uri.getQueryParameter("campaignId")
                            val cid = uri.getQueryParameter("cid")

                            deepLinkItem = DeepLinkItem.Gift(cid, bookmarkId, campaignId)
                        }
                        "news_feed" == sdmPath -> {
                            val articleId = uri.getQueryParameter("articleId")
                            // Defaults to false when absent. The values "false" and "0" also read
                            // as false.
                            val fromWidget = uri.getBooleanQueryParameter("fromWidget", false)

                            deepLinkItem = DeepLinkItem.Newsfeed(articleId = articleId, fromWidget = fromWidget)
                        }
                        "open-web-page".equals(sdmPath, true) -> {
                            val url = uri.getQueryParameter("url")

                            deepLinkItem = DeepLinkItem.WebPage(url)
                        }
                        "campaign".equals(sdmPath, true) -> {
                            val campaignId = uri.getQueryParameter("id")

                            deepLinkItem = DeepLinkItem.CampaignLanding(campaignId)
                        }
                        "premiumtrial-details".equals(sdmPath, true)
                                || "premiumtrial-try".equals(sdmPath, true) -> {
                            deepLinkItem = DeepLinkItem.StartTrial(sdmPath)
                        }
                        "iap-purchase".equals(sdmPath, true)
                                && uri.getQueryParameter("product-id").isNotBlankOrNull() -> {
                            deepLinkItem = DeepLinkItem.IapPurchase(uri.getQueryParameter("product-id"))
                        }
                    }
                }

                // Smart-edition fallback, used only when purchases are allowed and the host is
                // exactly "purchase". cid falls back to maincid, and the order parameter acts as
                // the force-download flag.
                if (deepLinkItem == null && appMode.isSmartEdition) {
                    deepLinkItem = if (appConfiguration.appBuild.allowPurchase && "purchase" == uri.host) {
                        var cid = uri.getQueryParameter("cid")
                        if (cid == null) {
                            cid = uri.getQueryParameter("maincid")
                        }

                        var date = uri.getQueryParameter("date")
                        if (date == null) {
                            date = ""
                        }

                        createDeepLinkItem(
                            cid,
                            date,
                            uri.getQueryParameter("order"),
                            uri.getQueryParameter("reloadCatalog")
                        )
                    } else {
                        null
                    }
                }

                // Applied whatever item was chosen. An empty value clears the locale, "fr-CA"
                // gives Locale("fr", "CA") and "fr" gives Locale("fr"). A leading dash such as
                // "-CA" has index 0, so the whole string becomes the language. applyLocale runs
                // whenever the parameter is present.
                uri.getQueryParameter("language")?.let {
                    if (TextUtils.isEmpty(it)) {
                        appConfiguration.locale = null
                    } else {
                        val pos = it.indexOf("-")
                        if (pos > 0) {
                            val language = it.substring(0, pos)
                            val country = it.substring(pos + 1)
                            appConfiguration.locale = Locale(language, country)
                        } else {
                            appConfiguration.locale = Locale(it)
                        }
                    }
                    appConfiguration.applyLocale()
                }

                // An empty value leaves the current exit button text unchanged.
                uri.getQueryParameter("exit_button")?.let {
                    if (!TextUtils.isEmpty(it)) {
                        sdkOptions.exitButtonText = it
                    }
                }

                // Can only turn the wake lock on. Other values do not reset an earlier setting.
                uri.getQueryParameter("wakelock")?.let {
                    if ("on" == it) {
                        sdkOptions.forceWakeLock = true
                    }
                }

                MutableRef(deepLinkItem)
            }
            .flatMap {
                val deepLinkItem = it.value
                // For HotSpot, the gifted-access task runs with the token on the io scheduler and
                // its result is dropped. After a one-second wait the cleanup action runs. Errors
                // from either step are swallowed, so the same item is still emitted.
                if (deepLinkItem != null && deepLinkItem is DeepLinkItem.HotSpot) {
                    Single.fromCallable(
                        GiftAllocations.Placeholder()
                            .let { manageGiftAccess ->
                                ManageGiftedAccessTask(
                                    manageGiftAccess,
                                    deepLinkItem.radiantAccessToken
                                )
                            }
                    )
                        .subscribeOn(Schedulers.io())
                        .ignoreElement()
                        .delay(1L, TimeUnit.SECONDS)
                        .andThen(Completable.fromAction(StartupCleanupTask()))
                        .onErrorComplete()
                        .toSingleDefault(it)
                } else Single.just(it)
            }
            .observeOn(Schedulers.io())

    }

    /**
     * Decides between opening a stored issue and ordering one. The flag strings count as true only
     * when they equal "1".
     */
    fun createDeepLinkItem(cid: String?, date: String, forceDownload: String?, reloadCatalog: String?): DeepLinkItem {
        var cdate: Date? = null
        if (!TextUtils.isEmpty(date)) {
            try {
                // Dashes and slashes are removed first, so yyyy-MM-dd and yyyy/MM/dd forms both
                // reduce to yyyyMMdd. A parse failure is logged and leaves cdate null.
                cdate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(date.replace("/", "").replace("-", ""))
            } catch (ex: Throwable) {
                Logger2.error(ex)
            }

        }

        // The library is searched only when both a cid and a parsed date exist. Otherwise the
        // result is always NewOrder.
        val item = if (!TextUtils.isEmpty(cid) && cdate != null) {
            myLibraryCatalog.findByIdAndDate(cid, cdate)
        } else {
            null
        }

        // A queued item opens in the reader, an item that is present but not queued opens My
        // Library, and no item starts a new order. The original date string is passed through
        // unchanged.
        return when {
            item != null && item.isQueued() -> DeepLinkItem.Reader(item.rowId)
            item != null && !item.isQueued() -> DeepLinkItem.MyLibrary(cid, "1" == forceDownload, "1" == reloadCatalog, date)
            else -> DeepLinkItem.NewOrder(cid, "1" == forceDownload, "1" == reloadCatalog, date)
        }
    }

    companion object {
        @JvmStatic
        fun cleanPath(uri: Uri): String? {
            var path = uri.path
            if (path != null && path.isNotEmpty()) {
                path = path.replace("google_index", "")
                path = path.replace("/", "")
            }
            return path
        }
    }
}
