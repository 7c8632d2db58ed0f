/*
 * Gson-mapped gradient with an angle and a list of possibly null colors.
 */
package app.dalravan

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationGradientDto(
    @SerializedName("Angle")
    val angle: Int,

    @SerializedName("Colors")
    val colors: List<String?>
)
