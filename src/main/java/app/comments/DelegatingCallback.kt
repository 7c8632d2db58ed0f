package app.comments

import app.comments2.ArticleAdapter
import app.di.AppContext
import io.reactivex.Flowable as Stream
import org.reactivestreams.Publisher as StreamSource
import io.reactivex.functions.Consumer as ValueConsumer
import io.reactivex.functions.Function as ValueMapper
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

/**
 * Shared callback whose behaviour is selected by [procedure].
 */
class DelegatingCallback(
    val procedure: Int,
    val consumer: Any?
) : ValueConsumer<Any?>, ValueMapper<Any, Any> {

    /**
     * Procedures 0 to 3 all invoke the consumer as a function; any other value treats the consumer
     * as a comments thread view.
     */
    override fun accept(acceptable: Any?) {
        when (procedure) {
            0 -> {
                (consumer as (Any?) -> Any?).invoke(acceptable)
            }
            1 -> {
                (consumer as (Any?) -> Any?).invoke(acceptable)
            }
            2 -> {
                (consumer as (Any?) -> Any?).invoke(acceptable)
            }
            3 -> {
                (consumer as (Any?) -> Any?).invoke(acceptable)
            }
            else -> {
                // The view gets the current service before the thread is reloaded with it.
                val view = consumer as CommentsThreadView
                val service = AppContext.current.serviceManager.currentService
                view.service = service
                view.bind(service, view.article, view.selectedCommentId)
            }
        }
    }

    /**
     * Procedure 0 expects the function to return a StreamSource; any other value expects an
     * ArticleAdapter and a List result.
     */
    override fun apply(tResult: Any): Any {
        return when (procedure) {
            0 -> {
                (consumer as (Any?) -> Any?).invoke(tResult) as StreamSource<*>
            }
            else -> {
                consumer as ArticleAdapter
                // The loaded rows as a list of their own (the adapter's next step reads a List).
                Stream.fromIterable(tResult as List<Any?>).toList().blockingGet()
            }
        }
    }
}
