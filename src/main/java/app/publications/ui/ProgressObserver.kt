/*
 * Mirrors each Boolean emission onto the search progress view's in-progress state; a null emission
 * throws at the non-null assertion.
 */
package app.publications.ui

import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import kotlin.jvm.internal.Lambda

class ProgressObserver(val fragment: SearchFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val isFetching = p1 as Boolean?
        val binding = fragment.binding as FragmentSearchBinding
        binding.progressView.setInProgress(isFetching!!)
    }

}
