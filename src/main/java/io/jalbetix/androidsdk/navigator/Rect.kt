package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/** A rectangle on the reader's page, in CSS pixels of the web view (a selection's line, a touch point). */
@JsonClass(generateAdapter = true)
data class Rect(val x: Double, val y: Double, val width: Double, val height: Double)
