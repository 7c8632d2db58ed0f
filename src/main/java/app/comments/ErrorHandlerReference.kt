package app.comments

import timber.log.Timber
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to the logger's error method.
 */
class ErrorHandlerReference(
    logger: Timber.Tree
) : FunctionReferenceImpl(1, logger, Timber.Tree::class.java, "e", "e(Ljava/lang/Throwable;)V", 0),
    (Throwable) -> Any? {
    /**
     * The receiver is the logger given, a Timber tree.
     */
    override fun invoke(error: Throwable) {
        (receiver as Timber.Tree).e(error)
    }
}
