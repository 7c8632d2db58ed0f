/*
 * Gson-mapped context section with optional product, screen, referrer and nested content fields.
 * Content starts as an empty Content object, not null.
 */
package app.gallery

import com.google.gson.annotations.SerializedName

data class Context(

    @SerializedName("product")
    private var product: String? = null,

    @SerializedName("screen")
    private var screen: String? = null,

    @SerializedName("referrer")
    private var referrer: String? = null,

    @SerializedName("content")
    private var content: Content? = Content()
)
