/*
 * Keeps a view binding alive only between onCreateView and onDestroyView. The subclass supplies
 * the inflater that creates it, onViewCreated passes it to the subclass's initBinding extension,
 * and onDestroyView drops it.
 */
package app.articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<B : ViewBinding> @JvmOverloads constructor(args: Bundle? = null) : BaseController(args) {
    private var _binding: B? = null

    /**
     * Throws when read before onCreateView or after onDestroyView, so views must only be touched
     * inside that window.
     */
    val binding: B
        get() = _binding ?: throw RuntimeException("BaseBindingFragment: _binding is null")

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        _binding = bindingInflater(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // fails fast if the binding was already released
        binding
        _binding = null
    }

    abstract fun B.initBinding()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initBinding()
    }
}
