/*
 * Maps a JSON rectangle onto the page area model.
 */
package featured.document.dto

import com.google.gson.annotations.SerializedName

class RectDto(
    @SerializedName("x")
    val x: Double,
    @SerializedName("y")
    val y: Double,
    @SerializedName("width")
    val width: Double,
    @SerializedName("height")
    val height: Double
) {

    /**
     * Arguments are positional, in the order x, y, width, height.
     */
    fun toModel(): DocumentInfo.DocumentData.Page.Area =
        DocumentInfo.DocumentData.Page.Area(x, y, width, height)

}
