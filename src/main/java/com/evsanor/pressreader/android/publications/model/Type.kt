/*
 * Kinds of section a Section can declare, each read by Gson from the JSON string in its
 * SerializedName rather than its constant name.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Type {
    @SerializedName("all") All,
    @SerializedName("today_editions") TodayEditions,
    /**
     * The JSON key co_branding_banner maps to this constant.
     */
    @SerializedName("co_branding_banner") DalraVanBanner,
    @SerializedName("recommended") Recommended,
    @SerializedName("filter") CommonFilterButtons,
    @SerializedName("categories") Categories,
    @SerializedName("category_buttons") CategoryButtons,
    /**
     * The JSON keys favorites and downloaded map to these two constants.
     */
    @SerializedName("favorites") MyPublications,
    @SerializedName("downloaded") MyDownloaded,
    @SerializedName("latest_issues") LatestIssues,
    @SerializedName("linked_services") LinkedServices,
    @SerializedName("recently_read") RecentlyRead,
    @SerializedName("top_magazines") TopMagazines,
    @SerializedName("top_newspapers") TopNewspapers,
    @SerializedName("books") Books,
    @SerializedName("hotspot") HotSpot;
}
