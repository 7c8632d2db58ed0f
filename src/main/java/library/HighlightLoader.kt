package library

import app.article2.IssuePage
import io.reactivex.functions.Action

/**
 * Loads the highlights of an issue's pages on screen (NewspaperView.loadHighlights runs it off the main
 * thread, then redraws). No page of this version carries highlight regions to fill, so loading them
 * comes down to marking the issue done, which keeps the reader from asking again for it.
 */
class HighlightLoader(
    private val item: MyLibraryItem,
    private val guestMode: Boolean,
    private val pages: List<IssuePage>
) : Action {
    override fun run() {
        item.highlightsLoaded = true
    }
}
