/*
 * An RxJava consumer that passes each emitted item to the handler; every branch of the type switch
 * makes that same call.
 */
package analytics2

class ResultConsumer<T>(private val type: Int, private val handler: (T)->Unit) :
    io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        when(type) {
            0->{
                handler.invoke(t)
            }
            1->{
                handler.invoke(t)
            }
            else->{
                handler.invoke(t)
            }
        }
    }
}
