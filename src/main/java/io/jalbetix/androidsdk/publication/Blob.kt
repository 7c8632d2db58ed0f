/*
 * Records a blob's path and length for one spine item href.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Blob (
  var spineItemHref: String? = null,
  var blobPath: String? = null,
  var blobLength: Int? = 0
)
