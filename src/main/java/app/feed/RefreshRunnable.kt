/*
 * Runnable that refreshes the bookmarks fragment's empty state when it runs.
 */
package app.feed

class RefreshRunnable(@JvmField val owner: BookmarksFragment) : Runnable {
    override fun run() = owner.updateEmptyState()
}
