/*
 * Binds one publication to a PublicationCell. It installs a click listener, clears the image, sets
 * the title and hides the free ribbon. It then applies the selection state and loads the
 * thumbnail, which reaches the cell through the loader's callback.
 */
package app.onboarding5

import androidx.core.view.isVisible
import app.core.IssueMetadata
import app.drawable.PublicationCellBinder
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.onboarding.PublicationCell

class OemPublicationCellBinder: PublicationCellBinder() {

    override fun bindPublication(cell: PublicationCell, publication: IssueMetadata) {
        cell.setOnClickListener(CellClickListener(this, publication, cell))
        // Clearing first keeps the previous publication's picture off the cell while the new
        // thumbnail loads.
        cell.resetImage()

        // A null title shows as empty text.
        cell.setName(publication.title ?: "")
        cell.freeRibbon?.isVisible = false

        updateSelection(cell, publication)

        val newspaperInfo = NewspaperInfo.create(publication.cid, null)

        val image = cell.image
        thumbnailLoader.loadThumbnail(image, newspaperInfo!!) {
            cell.setBitmap(it)
        }
    }
}
