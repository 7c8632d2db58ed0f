/*
 * Lets an IssuesResponseHandler serve as an RxJava BiConsumer by forwarding both accepted values
 * to it unchanged.
 */
package app.purchase

import io.reactivex.functions.BiConsumer

class BiConsumerAdapter(
    handler: IssuesResponseHandler
) : BiConsumer<Any?, Any?> {
    val function: (Any?, Any?) -> Unit = handler

    override fun accept(t: Any?, u: Any?) {
        function(t, u)
    }
}
