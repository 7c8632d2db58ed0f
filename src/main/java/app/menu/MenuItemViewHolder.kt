/*
 * Finds a standard menu row's icon, title and count views once. On creation it hides the count and
 * the right-image container, so callers start from a plain icon-and-title row.
 */
package app.menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.nationalpost.android.R

class MenuItemViewHolder(view: View) {
    @JvmField
    val iconView: ImageView? = view.findViewById(R.id.image)

    @JvmField
    val titleView: TextView
    @JvmField
    val countView: TextView?

    init {
        val imageRight = view.findViewById<ImageView>(R.id.imageRight)
        val imageRightContainer = view.findViewById<View>(R.id.imageRightParent)
        titleView = view.findViewById(R.id.title)
        countView = view.findViewById(R.id.count)
        countView?.setVisibility(View.GONE)
        imageRightContainer?.visibility = View.GONE
    }
}
