/*
 * Models a parsed publication as a Moshi-decoded data class and maps integer text positions onto
 * locators. An absolute position counts characters across processedResources laid end to end in
 * list order; getAbsolutePosition and getRelativePosition convert between that global offset and
 * an offset inside one resource. resolvePositionInCollection picks the last locator in a position
 * list at or before a position and rewrites it with the requested values. The Factory loads a
 * WebView with the publication module, asks it through a Relay to parse a URL, decodes the reply
 * with Moshi and reports through a callback before tearing the view down.
 */
package io.jalbetix.androidsdk.publication

import android.content.Context
import android.util.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.webview.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.relay.Relay
import app.relay.RelayRef
import runtime.Module
import web.ViewClient
import java.lang.ref.WeakReference

@JsonClass(generateAdapter = true)
data class Publication(
    val metadata: Metadata,
    val links: List<Link>,
    val readingOrder: List<Link>,
    val resources: List<Link>?,
    val toc: List<Link>,
    val pageList: List<Link>?,
    val landmarks: List<Link>?,
    val loa: List<Link>?,
    val loi: List<Link>?,
    val lot: List<Link>?,
    val lov: List<Link>?,

    @Json(name = "fp:processedResources") val processedResources: List<ProcessedResource>?,
    @Json(name = "fp:tocPositionList") val tocPositionList: List<Locator>?,
    @Json(name = "fp:pageListPositionList") val pageListPositionList: List<Locator>?,
    @Json(name = "fp:blobData") val blobData: BlobData?
) {

    /**
     * Returns null without tocPositionList or when the position lies at or beyond the total text
     * length. Example: resources a (100 chars) and b (50); position 120 resolves to the enclosing
     * ToC locator with href b and relativePosition 20.
     */
    fun resolveAbsolutePosition(position: Int): Locator? {
        val tocPositionList = this.tocPositionList ?: return null

        // Position might be before the start of the "range" of all ToC Positions
        var correctedValue = Math.max(position, tocPositionList.firstOrNull()?.locations?.position ?: position)

        val locator = resolvePositionInCollection(correctedValue, tocPositionList) ?: return null
        val resolvedRelativePosition = getRelativePosition(correctedValue) ?: return null

        return locator.copy(
            href = resolvedRelativePosition.second,
            locations = locator.locations?.copy(relativePosition = resolvedRelativePosition.first)
        )
    }

    /**
     * Only the part before "#" is compared, so every fragment of one resource resolves to the same
     * first matching ToC locator.
     */
    fun resolveLink(link: Link): Locator? {
        val pageListHref = link.href.substringBefore("#");

        return this.tocPositionList?.firstOrNull { locator -> locator.href == pageListHref  }
    }

    fun resolveRelativePosition(relativePosition: Int, link: Link): Locator? {
        val pageListHref = link.href.substringBefore("#")
        val processedResource = this.processedResources?.firstOrNull { resource -> resource.href == pageListHref }

        // A relativePosition past the resource's last character is rejected; when no processed
        // resource matches, getAbsolutePosition below returns null instead.
        if(processedResource != null && relativePosition > processedResource.textLength - 1) {
            return null // Impossible
        }

        // Only page-list locators of the link's own resource are searched. Example: resources a
        // (100) and b (50), relativePosition 10 in b gives absolute 110.
        val pageListPositionListFiltered = this.pageListPositionList?.filter { locator -> locator.href == pageListHref } ?: return null
        val absolutePosition = this.getAbsolutePosition(relativePosition, link) ?: return null

        return this.resolvePositionInCollection(absolutePosition, pageListPositionListFiltered)
    }


    fun resolveLink(link: Link, fragment: String): Locator? {
        TODO("Not Implemented")
    }

    /**
     * Returns null when the first locator has no position or the requested position precedes it.
     */
    private fun resolvePositionInCollection(position: Int, positionList: List<Locator>): Locator? {
        val first = positionList.firstOrNull();
        if(first?.locations?.position == null || position < first.locations.position!!) {
            return null
        }

        var insertionPoint: Locator? = null
        var idx = 0;

        // The loop breaks at the first locator beyond the position, so it yields the last one at
        // or before it only if the list is ascending; locators with no position are logged and
        // skipped.
        for (locator in positionList) {
            val currLocatorPos = locator.locations?.position;

            if(currLocatorPos == null) {
                Log.e("Publication", "Locator in list at index ${idx} has no Position")
                idx++
                continue
            }

            if(position < currLocatorPos) {break}

            insertionPoint = locator
            idx++;
        }

        if(insertionPoint == null) {
            // shouldn't really be possible given first check above
            return null;
        }

        // resolve the requested position relative to the resource that contains it
        val resolvedRelativePosition = this.getRelativePosition(position);

        // The copy keeps the locator's href but replaces position with the requested value; a
        // missing Location is built fresh.
        return insertionPoint.copy(
            locations = insertionPoint.locations?.copy(position = position, relativePosition = resolvedRelativePosition?.first)
                ?: Location(
                    position = position,
                    relativePosition = resolvedRelativePosition?.first
                )
        )
    }

    /**
     * Sums textLength of every resource before the first one whose href matches, then adds
     * relativePosition; the result is not bounded here.
     */
    private fun getAbsolutePosition(relativePosition: Int, link: Link): Int? {
        if(this.processedResources == null) {
            return null;
        }

        val pageListHref = link.href.substringBefore("#");
        var startingPosition = 0;

        for (resource in this.processedResources) {
            if(resource.href == pageListHref) {
                return startingPosition + relativePosition;
            }

            startingPosition = startingPosition + resource.textLength;
        }

        return null;
    }

    private fun getRelativePosition(absolutePosition: Int): Pair<Int, String>? {
        if(this.processedResources == null) {
            return null;
        }

        var startingPosition = 0;

        for (resource in this.processedResources) {
            // The range is half-open, so a zero-length resource never matches and a position equal
            // to the total length returns null.
            if(absolutePosition >= startingPosition && absolutePosition < startingPosition + resource.textLength) {
                return Pair(second = resource.href, first = absolutePosition - startingPosition)
            }

            startingPosition = startingPosition + resource.textLength;
        }

        return null;
    }

    /**
     * Unlike the overload above, this clamps into 0..textLength inclusive. Example: b starts at
     * 100 with length 50; absolute 170 gives min(70, 50) = 50, and absolute 90 gives max(-10, 0) =
     * 0.
     */
    private fun getRelativePosition(absolutePosition: Int, href: String): Pair<Int, String>? {
        if(this.processedResources == null) {
            return null
        }

        var startingPosition = 0;

        for (resource in this.processedResources) {
            if(resource.href == href) {
                val calculatedResourcePosition = Math.min(absolutePosition - startingPosition, resource.textLength);
                return Pair(second = resource.href, first = Math.max(calculatedResourcePosition, 0))
            }

            startingPosition = startingPosition + resource.textLength;
        }

        return null;
    }

    companion object Factory {
        /**
         * For Readium the callback runs once on the main dispatcher with exactly one of
         * publication or error set.
         */
        fun makePublication(
            context: Context,
            publicationType: PublicationTypes,
            url: String,
            webViewFactory: WebView.Companion = WebView,
            callback: (Publication?, Exception?) -> Unit) {
            when(publicationType) {
                PublicationTypes.Readium -> {
                    val label = Publication::class.simpleName;
                    val webViewComp = webViewFactory;
                    val registry = webViewComp.registry;
                    val bridge = ViewClient(context, registry);
                    val view = WebView(context, bridge);

                    view.label = label;

                    val hub = Relay(view);

                    view.loadWithModules(listOf(
                        Module.Publication
                    )) {
                        // The relay is held only weakly by the reference used for the call.
                        val relayRef = RelayRef(WeakReference(hub), null)
                        GlobalScope.launch(Dispatchers.Main) {
                            // The URL is passed twice as the call's arguments.
                            val fn = relayRef.child("publication", "parseFromURL");
                            val result = fn.send(url, url);

                            var publication: Publication? = null
                            var err: Exception? = null;

                            // LocalizedStringAdapter is added so Moshi can decode types the
                            // generated adapters rely on it for.
                            val moshi = Moshi.Builder()
                                .add(LocalizedStringAdapter())
                                .build();
                            val adapter = moshi.adapter(Publication::class.java)

                            // Any decoding failure is wrapped with its cause and reported as the
                            // error.
                            try {
                                publication = adapter.fromJsonValue(result)
                            }
                            catch(exception: Exception) {
                                err = Exception("Could not parse Publication", exception)
                            }

                            if(err != null) {
                                callback(null, err);
                            }
                            else if(publication == null) {
                                callback(null, NullPointerException("Publication is null"));
                            }
                            else {
                                callback(publication, null);
                            }

                            // Teardown runs after the callback returns, so the callback must not
                            // keep using the view or the relay.
                            hub.webView.removeJavascriptInterface("JalbeTix_Core_WebviewRelay_imports")
                            view.destroy()
                            hub.cancel()
                        }
                    }
                }
                PublicationTypes.EPUB -> TODO("Non-Readium types not currently supported")
                PublicationTypes.W3C -> TODO("Non-Readium types not currently supported")
                else -> {}
            }
        }
    }
}
