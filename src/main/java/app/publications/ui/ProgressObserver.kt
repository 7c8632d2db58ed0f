package app.publications.ui

import databinding.HubCallbacks
import kotlin.jvm.internal.Lambda

class ProgressObserver(val fragment: SearchFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val z = p1 as Boolean?
        val binding = fragment.binding as HubCallbacks
        // Throws on a null value.
        binding.progressView.setInProgress(z!!)
    }

}
