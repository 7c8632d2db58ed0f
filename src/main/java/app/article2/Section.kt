/*
 * Tracks a run of pages from startPage to a mutable endPage, which starts as the same page, plus a
 * selection flag. Equality and hashing cover all three, so changing endPage or isSelected changes
 * how a Section matches in hashed collections.
 */
package app.article2

class Section(val startPage: IssuePage) {

     var endPage = startPage

     var isSelected = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Section) {
            return false
        }
        if (startPage != other.startPage) {
            return false
        }
        if (endPage != other.endPage) {
            return false
        }
        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = startPage.hashCode()
        result = 31 * result + endPage.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "Section(startPage=$startPage, endPage=$endPage, isSelected=$isSelected)"
    }
}
