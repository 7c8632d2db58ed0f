package app.handlers

import com.evsanor.pressreader.android.core.Service

class ServiceConsumer(val type: Int, val ref: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (this.type) {
            0 -> {
                val me = this.ref as AuthorizationManager2
                // Type 0 sets the current service and then checks internal memory.
                me.currentService = t as Service?
                me.confirmInternalMemory(true)
            }
        }
    }
}
