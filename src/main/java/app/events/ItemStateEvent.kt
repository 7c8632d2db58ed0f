/*
 * Tags a MyLibraryItem with one of three ItemStateType values, compared by reference.
 */
package app.events

import library.MyLibraryItem

class ItemStateEvent(val item: MyLibraryItem, val type: ItemStateType) {
    enum class ItemStateType {
        IS_OPENED,
        PDF_READY,
        SAMPLE_REMOVED
    }
}
