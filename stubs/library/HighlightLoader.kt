// Stand-in for the reader's highlights loader (NewspaperView.loadHighlights runs it for the pages
// on screen): the account's highlights come from the content server, and the tree holds no
// highlights request, table or parser to read them with, so it loads none and the pages show
// only their own regions.
package library

import app.article2.IssuePage
import io.reactivex.functions.Action

class HighlightLoader(
    private val item: MyLibraryItem,
    private val guestMode: Boolean,
    private val pages: List<IssuePage>
) : Action {
    override fun run() {
    }
}
