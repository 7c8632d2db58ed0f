/*
 * Applies a bottom inset to the publications sections list by converting the given dp value to
 * pixels, while keeping the list's current start, top and end padding.
 */
package app.publications.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dimens.DeviceUtils
import com.evsanor.nationalpost.android.R

class PublicationsPaddingLambda(private val rootView: View) : Function2<Int, Int, Unit> {
    override fun invoke(left: Int, bottom: Int) {
        // The !! throws if rootView has no view with this id.
        val recyclerView =
            rootView.findViewById<RecyclerView>(R.id.publications_sections)!!
        recyclerView.setPadding(
            recyclerView.paddingStart,
            recyclerView.paddingTop,
            recyclerView.paddingEnd,
            DeviceUtils.dpToPx(bottom)
        )
    }
}
