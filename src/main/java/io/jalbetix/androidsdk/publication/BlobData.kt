/*
 * Groups Blob entries under an optional base path, which defaults to "".
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlobData (
  var basePath: String? = "",
  var blobs: List<Blob>? = null
)
