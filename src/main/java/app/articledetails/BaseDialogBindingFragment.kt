/*
 * Gives a dialog fragment the same binding lifecycle as BaseBindingFragment, built on
 * BaseDialogFragment, with initBinding taking the binding as a parameter. Here onDestroyView is
 * final while onCreateView stays open.
 */
package app.articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseDialogBindingFragment<B : ViewBinding> : BaseDialogFragment() {
    private var _binding: B? = null

    val binding: B
        get() = _binding ?: throw RuntimeException("BaseDialogBindingFragment: _binding is null")

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An override of onCreateView must still assign the binding, or every later read of
        // binding throws.
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // fails fast if the binding was already released
        binding
        _binding = null
    }

    abstract fun initBinding(binding: B)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBinding(binding)
    }
}
