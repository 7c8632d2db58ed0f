package app.mylibrary

import app.books2.AccessResult

/**
 * Logs the error and yields the empty result so the stream continues instead of failing.
 */
class ErrorLogFunction : cu.i_2<Throwable, AccessResult> {
    override fun apply(it: Throwable): AccessResult {
        n00.a_2.a.d(it)
        return AccessResult.Empty.instance
    }
}
