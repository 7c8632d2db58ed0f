/*
 * Reacts to any non-null Boolean emission, true or false alike, by resetting the search progress
 * view and clearing the view model's refreshing value.
 */
package app.publications.ui

import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import kotlin.jvm.internal.Lambda

class ClearSearchObserver(val fragment: SearchFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if ((p1 as Boolean?) != null) {
            (fragment.binding as FragmentSearchBinding).progressView.reset()
            fragment.viewModel.refreshing.value = null
        }
    }

}
