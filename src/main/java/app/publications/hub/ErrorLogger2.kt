/*
 * Logs a throwable's message under the BOOK tag, or an empty message if there is none.
 */
package app.publications.hub

object ErrorLogger2 : Function1<Throwable, Unit>  {
	override operator fun invoke(p0:Throwable) {
		// Timber applies this tag only to the next log call on the same thread.
		timber.log.Timber.tag("BOOK")
		timber.log.Timber.e(p0.message ?: "")
	}
}
