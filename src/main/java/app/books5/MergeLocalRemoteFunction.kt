/*
 * Reconciles local library books with remote items; the returned Pair matches the input type of
 * SyncPairMapper.
 */
package app.books5

import app.books2.MyLibrarySingleItem
import app.library2.MyLibraryBook

// Deletes local books missing remotely and collects ids of remote books missing locally
object MergeLocalRemoteFunction : (List<MyLibraryBook>, List<MyLibrarySingleItem>) ->
        Pair<List<MyLibrarySingleItem>, Set<String>> {
    override fun invoke(local: List<MyLibraryBook>, remote: List<MyLibrarySingleItem>)
            : Pair<List<MyLibrarySingleItem>, Set<String>> {
        // A book whose libraryBook is null never matches and is removed; example: local cids 1 and
        // 2 with remote ids 2 and 3 removes book 1 and returns ids {"3"}.
        local.forEach { book ->
            val inRemote = remote.firstOrNull { remoteItem ->
                book.libraryBook?.getCid() == remoteItem.getBookId().toString()
            } != null
            if (!inRemote) {
                book.removeItem()
            }
        }
        // This pass compares the book's own getCid, not its libraryBook's, with both sides as
        // strings; toSet below collapses duplicate remote ids.
        val missingIds = remote.filter { remoteItem ->
            local.firstOrNull { book -> remoteItem.getBookId().toString() == book.getCid() } == null
        }.map { it.getBookId().toString() }
        return Pair(remote, missingIds.toSet())
    }
}
