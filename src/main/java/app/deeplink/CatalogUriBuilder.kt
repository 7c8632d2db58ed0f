/*
 * Turns a catalog navigation-path JSON array into a route Uri by adding query parameters to a
 * shared Uri.Builder. Each array entry either selects a publication, which sets the path and ends
 * the loop, or adds one filter parameter chosen by its root name.
 */
package app.deeplink

import android.net.Uri
import com.google.gson.JsonElement

class CatalogUriBuilder(private val builder: Uri.Builder) : Function1<JsonElement, Uri> {
    override fun invoke(result: JsonElement): Uri {
        // A non-array result adds nothing, so the Uri keeps whatever path and parameters the
        // builder already held.
        if (result.isJsonArray) {
            for (element in result.asJsonArray) {
                val jsonObject = element.asJsonObject
                val itemType = jsonObject.get("itemType").asString
                if ("Publication" == itemType) {
                    builder.path("order")
                    builder.appendQueryParameter("cid", jsonObject.getAsJsonObject("item").get("cid").asString)
                    // Entries after the first publication are ignored, but earlier entries may
                    // already have added filter parameters.
                    break
                }
                val name = jsonObject.getAsJsonObject("root").get("name").asString
                if (name != null) {
                    when (name) {
                        "Countries" -> {
                            val element = jsonObject.getAsJsonObject("item").get("iso")
                            // A country entry whose iso is a JSON null is treated as a region and
                            // adds its name instead.
                            if (element.isJsonNull) {
                                builder.appendQueryParameter("region",
                                    jsonObject.getAsJsonObject("item").get("name").asString
                                )
                            } else {
                                builder.appendQueryParameter("country", element.asString)
                            }
                        }
                        "Languages" -> builder.appendQueryParameter("language",
                            jsonObject.getAsJsonObject("item").get("iso").asString
                        )
                        "BaseContentCatalog" -> builder.appendQueryParameter("category",
                            jsonObject.getAsJsonObject("item").get("name").asString
                        )
                        "PublicationTypes" -> when {
                            "Newspapers" == jsonObject.getAsJsonObject("item").get("name").asString -> builder.appendQueryParameter("type", "Newspapers")
                            else -> builder.appendQueryParameter("type", "Magazines")
                        }
                    }
                }
            }
        }
        return builder.build()
    }
}
