/*
 * Pairs a view with whether it is attached. Equality needs the same view and the same flag, and
 * hashCode mixes both.
 */
package app.layout.size

import android.view.View

class ViewFlag<T : View>(override val view: T, override val isAttached: Boolean) :
    FlaggedView<T> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewFlag<*> && view == other.view && isAttached == other.isAttached
    }

    override fun hashCode(): Int = view.hashCode() * 31 + isAttached.hashCode()
}
