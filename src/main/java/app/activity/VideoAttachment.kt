/*
 * Video artifact that keeps only the video URL from its metadata.
 */
package app.activity

import com.google.gson.JsonObject
import json.JsonHelper

class VideoAttachment : ArtifactInfo() {
    var videoUrl: String? = null

    override fun applyVideoMeta(jsonObject: JsonObject) {
        if (jsonObject.has("VideoId") || jsonObject.has("videoId")) {
            // A capitalized VideoId selects capitalized keys. videoUrl stays null when there is no
            // id key.
            val prefix = if (jsonObject.has("VideoId")) "V" else "v"
            JsonHelper.getInt(jsonObject, "${prefix}ideoMetaType", 0)
            JsonHelper.getString(jsonObject, "${prefix}ideoId", "")
            videoUrl = JsonHelper.getString(jsonObject, "${prefix}ideoUrl", "")
        }
    }
}
