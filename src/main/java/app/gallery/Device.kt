/*
 * Gson-mapped device section holding one optional Spoor id, serialized as spoor_id.
 */
package app.gallery

import com.google.gson.annotations.SerializedName

data class Device(

    @SerializedName("spoor_id")
    private var spoorId: String? = null
)
