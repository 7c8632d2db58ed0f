package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass
import io.jalbetix.androidsdk.publication.Locator

/** Where a publication opens and with which view settings, sent with openPublicationFromJSON. */
@JsonClass(generateAdapter = true)
data class OpenPublicationOptions(val locator: Locator?, val settings: ViewSettings)
