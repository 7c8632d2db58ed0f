package app.collections2

import androidx.lifecycle.MutableLiveData
import app.pagepreview.TextScaleUtil
import io.reactivex.functions.Consumer

// kind 0 forwards to a function, any other kind pushes the event into a live data
internal class ObserverConsumer(private val kind: Int, private val payload: Any) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            // Kind 0 hands the event to the wrapped function unchanged.
            0 -> (payload as (Any?) -> Unit).invoke(obj)
            else -> (payload as MutableLiveData<TextScaleUtil.ScaleChangedEvent>).postValue(obj as TextScaleUtil.ScaleChangedEvent)
        }
    }
}
