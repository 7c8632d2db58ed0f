package app.comments

import app.logging.LogFacade
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to the logger's error method.
 */
class ErrorHandlerReference(
    logger: LogFacade.KLogWrapper
) : FunctionReferenceImpl(1, logger, LogFacade.LogWriter::class.java, "e", "e(Ljava/lang/Throwable;)V", 0),
    (Throwable) -> Unit {
    /**
     * The logger must also be a LogWriter, otherwise this cast throws.
     */
    override fun invoke(error: Throwable) {
        (receiver as LogFacade.LogWriter).logError(error)
    }
}
