/*
 * Runs the back press of the activity holding the given search fragment, and does nothing once the
 * fragment is detached.
 */
package app.publications.ui

class BackPressAction(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.getActivity()
        if (activity != null) {
            activity.onBackPressed()
        }
    }
}
