package stats

/**
 * The opened-issue count; the reader sets it back to 0 when an unread issue is first opened.
 */
object OpenedIssueCounter {
    @JvmField
    var count = 0
}
