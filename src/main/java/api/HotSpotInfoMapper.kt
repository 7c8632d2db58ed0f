package api

import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo
import com.google.gson.JsonElement
import io.reactivex.functions.Function

/**
 * Reads the hotspot locations of a hotspot search answer (a JSON array of locations); anything
 * else gives none.
 */
class HotSpotInfoMapper : Function<JsonElement, List<HotSpotInfo>> {
    override fun apply(response: JsonElement): List<HotSpotInfo> =
        if (response.isJsonArray) response.asJsonArray.map { HotSpotInfo(it.asJsonObject) } else emptyList()
}
