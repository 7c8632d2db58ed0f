package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/** Thresholds of the page's swipe and pan page turns; an unset one keeps the navigator's value. */
@JsonClass(generateAdapter = true)
data class GestureParameters(
    val swipeVelocityThreshold: Double? = null,
    val panPageTurnThreshold: Double? = null
)
