package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.activity.CollectionItem
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import json.JsonHelper

/**
 * Maps the content server's page-set reply (v1/issues/{id}/pagesets: the user's selections of the
 * issue's pages) to the CollectionItems that the issue layout keeps. The reply is the array of page
 * sets, or an object holding it; each set is named (its title is the name that the page sets'
 * collections are then asked by) and lists its page numbers.
 */
class ResponseMapper(val kind: Int) : Function<JsonElement, List<CollectionItem>> {

    override fun apply(reply: JsonElement): List<CollectionItem> {
        val items = ArrayList<CollectionItem>()
        val sets = if (reply.isJsonArray) reply.asJsonArray
            else JsonHelper.getJsonArray("pageSets", reply) ?: JsonHelper.getJsonArray("items", reply) ?: return items
        for (element in sets) {
            if (!element.isJsonObject) continue
            val name = JsonHelper.getString(element, null, "name", "Name", "title", "Title")
            items += CollectionItem().apply {
                key = JsonHelper.getString(element, name, "id", "Id", "key")
                title = name
                slug = JsonHelper.getString(element, null, "slug", "Slug")
                pageNumbers = HashSet<Int>().apply {
                    (JsonHelper.getJsonArray("pages", element) ?: JsonHelper.getJsonArray("Pages", element))
                        ?.forEach { page -> add(page.asInt) }
                }
            }
        }
        return items
    }
}
