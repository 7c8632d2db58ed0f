/*
 * Turns a tap on an interest cell into a section click for that interest.
 */
package app.articles.preview

import android.view.View
import app.article2.Tag
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class InterestClickListener(
    private val interestsViewHolder: InterestsCarouselViewHolder,
    private val interest: Tag,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The listener is read at tap time, so after clear() nulls it a tap does nothing.
        interestsViewHolder.listener?.onSectionClick(HomeFeedSection(interest))
    }
}
