/*
 * Publication metadata that exposes the IssueMetadata getters. Equality and hash use only cid, so
 * id, title, slug and date are ignored when comparing.
 */
package interests

import app.core.IssueMetadata
import java.util.Date

public class Publication2(
    private val id: Int?,
    private val title: String,
    private val cid: String,
    private val slug: String?,
    private val issueDate: Date?,
    private val isFree: Boolean
) : IssueMetadata {
    /**
     * Nothing in the constructor sets this value, so isSponsored() returns false for every
     * instance.
     */
    private val isSponsored: Boolean = false

    override fun getTitle(): String = title

    override fun getCid(): String = cid

    override fun getIssueDate(): Date? = issueDate

    override fun isFree(): Boolean = isFree

    override fun isSponsored(): Boolean = isSponsored

    override fun equals(other: Any?): Boolean = (other != null && other is Publication2) && this.cid == other.cid

    override fun hashCode(): Int = cid.hashCode()

    override fun toString(): String {
        return "Publication(id=$id, title=$title, cid=$cid, slug=$slug, issueDate=$issueDate, isFree=$isFree, isSponsored=$isSponsored)"
    }
}
