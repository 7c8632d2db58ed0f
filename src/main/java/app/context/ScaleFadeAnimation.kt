/*
 * Fragment transaction callback that sets scale-and-fade enter and exit animations, with 0,
 * meaning none, for pop.
 */
package app.context

import androidx.fragment.app.FragmentTransaction
import com.evsanor.nationalpost.android.R

internal val ScaleFadeAnimation: (FragmentTransaction) -> Unit = { transaction -> transaction.setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out, 0, 0) }
