/*
 * Holds the display mode that Gson reads from the grid or list JSON strings.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Mode {
    @SerializedName("grid")
    Grid,
    @SerializedName("list")
    List
}
