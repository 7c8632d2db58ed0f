package base

import androidx.fragment.app.Fragment

/**
 * A fragment a router holds only to carry a result back to its caller; the router removes these
 * when it clears them (RouterFragment.removeCallbackFragments).
 */
abstract class CallbackFragment : Fragment()
