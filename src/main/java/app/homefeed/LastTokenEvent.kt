/*
 * Events that either carry a last token string or act as a no-op marker.
 */
package app.homefeed

import app.base.BaseModule

sealed interface LastTokenEvent : BaseModule {
  data class OnLastTokenProvided(
    val lastToken: String,
  ) : LastTokenEvent

  object NoOpLastTokenEvent : LastTokenEvent
}
