/*
 * Issue value whose equals and hashCode both cover id, cid and date, so equal issues always have
 * equal hashes.
 */
package interests

import java.util.Date

internal class Issue(val id: Int, val cid: String, val date: Date) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Issue) return false

        if (id != other.id) return false
        if (cid != other.cid) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Each step multiplies the running hash by 31 before adding the next field's hash.
        result = 31 * result + cid.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "Issue(id=$id, cid=$cid, date=$date)"
    }
}
