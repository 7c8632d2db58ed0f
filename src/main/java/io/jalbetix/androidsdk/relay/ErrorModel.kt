/*
 * Holds an error's flag, message and stack, and all three are required.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class ErrorModel(

    val isError: Boolean,

    val message: String,

    val stack: String

)
