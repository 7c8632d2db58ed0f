package events

import library.MyLibraryItem

/**
 * Posted on the app's event relay when something happens to an issue, such as the reader opening
 * it.
 */
class IssueEvent(val item: MyLibraryItem?, val type: Type) {
    enum class Type {
        IS_OPENED
    }
}
