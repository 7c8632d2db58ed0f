/*
 * Holds seven nullable properties, from clippedval to layout, and Moshi serializes it as its
 * JsonClass annotation marks.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Presentation(
  val clippedval: Boolean?,
  val continuous: Boolean?,
  val fit: Fit?,
  val orientation: Orientation?,
  val overflow: Overflow?,
  val spread: Spread?,
  val layout: Layout?
)
