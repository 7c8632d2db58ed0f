/*
 * Inflates the layout whose resource id is passed in the arguments under "layoutId". If the layout
 * holds the powered-by label, both logos and the gradient background, it scales the label down on
 * small screens. It then registers a ViewYAligner pre-draw listener with the gradient and both
 * logos.
 */
package app.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articledetails.BaseController
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

class LogoAnimationFragment : BaseController() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(args.getInt("layoutId"), container, false)


        val plist = view.findViewById<View?>(R.id.powered_by_pressreader)
        val logo1 = view.findViewById<View?>(R.id.logo)
        val logo2 = view.findViewById<View?>(R.id.logo2)
        val gradient = view.findViewById<View?>(R.id.gradient_background)

        // A layout missing any of the four views is returned as inflated, with no scaling and no
        // listener.
        if (plist != null && logo1 != null && logo2 != null && gradient != null) {
            // Shrink the powered-by label on small screens
            if (DeviceUtils.isSmallScreen()) {
                plist.scaleX = 0.9f
                plist.scaleY = 0.9f
            }

            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(ViewYAligner(gradient, logo1, logo2))
        }


        return view
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
