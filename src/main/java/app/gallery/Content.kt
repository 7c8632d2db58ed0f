/*
 * Gson-mapped holder for one optional title, serialized as title.
 */
package app.gallery

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("title")
    private var title: String? = null
)
