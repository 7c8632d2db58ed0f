/*
 * Sets the recycler view's top padding to the second argument in dp, converted to pixels, and
 * keeps its other paddings.
 */
package app.home2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dimens.DeviceUtils
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Lambda

class TopPaddingLambda(private val rootView: View) : Lambda<Unit>(2), Function2<Number, Number, Unit> {
    override fun invoke(p1: Number, p2: Number) {
        // The first argument is ignored, and 8.9 truncates to 8 dp.
        val topMargin = p2.toInt()
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setPadding(recyclerView.paddingStart, DeviceUtils.dpToPx(topMargin), recyclerView.paddingEnd, recyclerView.paddingBottom)
    }
}
