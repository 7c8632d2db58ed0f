/*
 * Logs any throwable it receives as an error through Timber.
 */
package app.sections

import timber.log.Timber

internal object ErrorLogLambda : (Throwable) -> Unit {
	override fun invoke(error: Throwable) {
		Timber.e(error)
	}
}
