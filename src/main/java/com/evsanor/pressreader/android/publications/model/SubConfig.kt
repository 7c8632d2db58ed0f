/*
 * Holds a mode and sort pair, nested in Section under sub_config.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class SubConfig (
    @SerializedName("mode") var mode: Mode = Mode.List,
    @SerializedName("sort") var sort: Sort = Sort.Rate
)
