package app.authorization

import ui.binding.FlipperBinding

class LayoutRunnable(private val fragment: AuthorizationFragment) : Runnable {
    /**
     * Skips the layout request when the fragment is detached or its activity is finishing.
     */
    override fun run() = fragment.activity?.takeIf { !it.isFinishing }?.let { (fragment.binding as FlipperBinding).root.requestLayout() } ?: Unit
}
