/*
 * Delivers a loaded bitmap to an interest cell, acting as a (Bitmap) -> Unit callback.
 */
package app.publications.ui3

import android.graphics.Bitmap
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

class InterestCellImageSetter(private val interestCell: SearchResultsInterestCell, private val tagId: Int) : (Bitmap) -> Unit {

    override fun invoke(image: Bitmap) {
        // If the cell has since been tagged for another item, the image is dropped rather than
        // shown in the wrong cell.
        if (interestCell.tag == tagId) {
            interestCell.setBitmap(image)
        }
    }

}
