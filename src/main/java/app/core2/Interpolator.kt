package app.core2

import app.catalog.CatalogManagers
import app.events.CatalogUpdatedEvent
import app.events.ServiceFlagEvent
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileData
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTracker
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import reactive.ValueRelay
import java.util.HashSet

class Interpolator : Consumer<Any?>, Function<Any?, Any> {
    companion object {
        @JvmStatic
        fun scaleAndShift(value: Float, start: Float, scale: Float, offset: Float): Float = (value - start) * scale + offset

        @JvmStatic
        fun concatWithSeparator(first: String, second: String, separator: Char): String {
            val sb = StringBuilder(first)
            sb.append(second)
            sb.append(separator)
            return sb.toString()
        }

        @JvmStatic
        fun addAllStrings(set: HashSet<String>, first: String, second: String, third: String, fourth: String) {
            set.add(first)
            set.add(second)
            set.add(third)
            set.add(fourth)
        }
    }

    override fun accept(obj: Any?) {
        // obj must be a ServiceFlagEvent; anything else throws ClassCastException.
        val flag = (obj as ServiceFlagEvent).service
        val manager = CatalogManagers.getManager(flag, false)
        manager.replaceCatalog()
        CatalogManagers.managers.remove(flag.serviceId)
        // Emitted last, after the manager's entry has been removed from managers.
        ValueRelay.DEFAULT.emit(CatalogUpdatedEvent())
    }

    override fun apply(t: Any?): Any = ProfileTracker(t as ProfileData)
}
