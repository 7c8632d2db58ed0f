/*
 * Lists the menu item kinds, and each constant is bound to the JSON string that Gson reads or
 * writes through SerializedName.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class MenuItemType {

    @SerializedName("home")
    HOME,

    @SerializedName("catalog")
    CATALOG,

    @SerializedName("library")
    LIBRARY,

    @SerializedName("bookmarks")
    BOOKMARKS,

    @SerializedName("order")
    ORDER,

    @SerializedName("account")
    ACCOUNT,

    @SerializedName("hotspot")
    HOTSPOT,

    @SerializedName("settings")
    SETTINGS,

    @SerializedName("about")
    ABOUT,

    @SerializedName("blog")
    BLOG,

    @SerializedName("help")
    HELP,

    /**
     * The JSON string is sendFeedback, while the matching MenuIconAlias string is feedback.
     */
    @SerializedName("sendFeedback")
    SEND_FEEDBACK,

    @SerializedName("webView")
    WEBVIEW,

    /**
     * NavBarConfiguration appends an item of this type into the last slot of the bar.
     */
    @SerializedName("more")
    MORE,

    @SerializedName("customerSupport")
    CUSTOMER_SUPPORT
}
