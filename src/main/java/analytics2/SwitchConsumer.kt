/*
 * An RxJava consumer that calls the handler with each item; the branches for 0, 1, 3 and any other
 * type all make the same call.
 */
package analytics2

class SwitchConsumer<T>(private val type: Int, private val handler: (T)->Unit) :
    io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        when(type) {
            0->{
                handler.invoke(t)
            }
            1->{
                handler.invoke(t)
            }
            3->{
                handler.invoke(t)
            }
            else->{
                handler.invoke(t)
            }
        }
    }
}
