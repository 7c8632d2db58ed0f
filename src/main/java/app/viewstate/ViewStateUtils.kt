/*
 * Saves and restores the view state of a group's direct children through one shared SparseArray,
 * keyed by each view's id.
 */
package app.viewstate

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.iterator

fun ViewGroup.saveChildStates(): SparseArray<Parcelable> {
    return SparseArray<Parcelable>().also { array ->
        children.forEach { it.saveHierarchyState(array) }
    }
}

fun ViewGroup.restoreChildStates(childViewStates: SparseArray<Parcelable>) {
    for (child in this) {
        child.restoreHierarchyState(childViewStates)
    }
}
