/*
 * Error callback that discards every Throwable, with no logging or rethrow.
 */
package app.articles.preview

object IgnoreErrorLambda : (Throwable) -> Unit {
  override fun invoke(error: Throwable) = Unit
}
