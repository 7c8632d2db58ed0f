package interests

import app.core.IssueMetadata
import java.util.Date

public class Publication2(
    private val id: Int?,
    override val title: String,
    override val cid: String,
    private val slug: String?,
    override val issueDate: Date?,
    override val isFree: Boolean
) : IssueMetadata {
    private val isSponsored: Boolean = false

    /**
     * Equality and hash rest on cid alone, so id, title and date are ignored when comparing or in
     * sets.
     */
    override fun equals(other: Any?): Boolean = (other != null && other is Publication2) && this.cid == other.cid

    override fun hashCode(): Int = cid.hashCode()

    override fun toString(): String {
        return "Publication(id=$id, title=$title, cid=$cid, slug=$slug, issueDate=$issueDate, isFree=$isFree, isSponsored=$isSponsored)"
    }
}
