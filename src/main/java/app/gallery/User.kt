/*
 * Gson-mapped user section holding one optional value, serialized as ft_guid.
 */
package app.gallery

import com.google.gson.annotations.SerializedName

data class User(

    @SerializedName("ft_guid")
    private var ftGuid: String? = null
)
