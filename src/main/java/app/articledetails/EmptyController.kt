/*
 * Controller whose view is only the fragment_empty layout, inflated without attaching to the
 * container, with all other behaviour taken from BaseController.
 */
package app.articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R

class EmptyController : BaseController() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }
}
