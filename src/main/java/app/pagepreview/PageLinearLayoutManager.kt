package app.pagepreview

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lays out the pages of a page set in a strip of the given orientation; the strip sits inside the
 * article flow, so it takes no context of its own.
 */
class PageLinearLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false)
