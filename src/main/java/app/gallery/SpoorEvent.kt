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
) {
    companion object {
        /**
         * Builds a page event: the screen goes into the context, the value is the action, and the
         * Spoor id and tags fill the device and user sections.
         */
        @JvmStatic
        fun create(screen: String, value: String?, spoorId: String, tags: String?): SpoorEvent =
            SpoorEvent(
                action = value,
                context = Context(screen = screen),
                device = Device(spoorId = spoorId),
                user = User(ftGuid = tags)
            )
    }
}
