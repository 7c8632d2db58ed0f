package app.gallery

import com.google.gson.annotations.SerializedName

/**
 * Gson payload for a tracking event; the category defaults to "page", and the nested sections
 * start as empty objects so they serialize as objects rather than being omitted.
 */
data class SpoorEvent(

    @SerializedName("category")
    private val category: String = "page",

    @SerializedName("action")
    private var action: String? = null,

    @SerializedName("context")
    private var context: Context? = Context(),

    @SerializedName("device")
    private var device: Device? = Device(),

    @SerializedName("user")
    private var user: User? = User()
)
