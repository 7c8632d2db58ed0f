/*
 * Holds a resource's href and text length, both required in JSON.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProcessedResource(
  val href: String,
  val textLength: Int
)
