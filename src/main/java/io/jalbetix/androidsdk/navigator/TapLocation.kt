/*
 * Holds the x and y coordinates of a tap as doubles, serialized through TapLocationJsonAdapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TapLocation(val x: Double, val y: Double)
