package app.mylibrary

import java.util.Comparator
import library.MyLibraryItem

class IssueDateComparator : Comparator<MyLibraryItem> {
    override fun compare(item1: MyLibraryItem, item2: MyLibraryItem): Int {
        // Newer sync time sorts first.
        var result = item2.lastSyncTime.compareTo(item1.lastSyncTime)
        if (result == 0) {
            // Break ties by message id unless neither item was ever synced
            if (item2.lastSyncTime != 0L || item1.lastSyncTime != 0L) {
                result = item2.messageId.compareTo(item1.messageId)
            }
        }
        if (result == 0) {
            // Descending order: recently read items come first, then the most recent issue date
            val issueDate1 = item1.issueDate
            val issueDate2 = item2.issueDate

            var lastRead1 = item1.lastReadTime
            var lastRead2 = item2.lastReadTime

            // A missing read time (zero or negative) is replaced by the message id, so unread
            // items order by id.
            if (lastRead1 <= 0) {
                lastRead1 = item1.messageId.toLong()
            }
            if (lastRead2 <= 0) {
                lastRead2 = item2.messageId.toLong()
            }
            result = lastRead2.compareTo(lastRead1)
            // Issue dates only break ties when both are present; otherwise the items compare
            // equal.
            if (result == 0 && issueDate2 != null && issueDate1 != null) {
                result = issueDate2.compareTo(issueDate1)
            }
        }

        return result
    }
}
