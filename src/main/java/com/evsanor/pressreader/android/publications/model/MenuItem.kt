/*
 * Holds one navigation menu entry that Gson fills from JSON, with every field optional and
 * isFolded false unless the JSON sets it.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
    @SerializedName("type")
    var type: MenuItemType? = null,

    @SerializedName("localizedKey")
    var title: String? = null,

    @SerializedName("iconName")
    var icon: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("isFolded")
    var isFolded: Boolean = false

) {
    override fun toString(): String =
            "MenuItem(type=$type, title=$title, icon=${icon}, url=${url}, isFolded=${isFolded})"

}
