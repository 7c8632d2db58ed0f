/*
 * Pushes an observed Boolean into a switch while raising the shared flag, so
 * SubscribeCheckedListener ignores the resulting change.
 */
package app.publications.search

import androidx.appcompat.widget.SwitchCompat
import kotlin.jvm.internal.Ref

class SubscribeStateObserver(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val switchView: SwitchCompat
) : (@ParameterName(name = "value") Boolean?) -> Unit {

    override fun invoke(value: Boolean?) {
        isProgrammaticChange.element = true
        switchView.isChecked = value!!
        isProgrammaticChange.element = false
    }
}
