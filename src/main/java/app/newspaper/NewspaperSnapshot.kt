package app.newspaper

import app.core.ServiceIssue
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Date

/**
 * Copies the issue fields once, at construction, so later changes to the wrapped Newspaper are not
 * reflected in these values.
 */
class NewspaperSnapshot(private val newspaper: Newspaper) : ServiceIssue {
    override val cid: String = newspaper.cid

    override val issueVersion: Int = newspaper.issueVersion

    override val expungeVersion: String? = newspaper.expungeVersion

    /**
     * Falls back to the name when no title is set; both may be null.
     */
    override val title: String? = newspaper.title ?: newspaper.name

    override val issueDate: Date? = newspaper.issueDate

    override val isFree: Boolean = newspaper.isFree

    /**
     * Snapshots never carry a preview URL.
     */
    override val previewUrl: String? = null

    override val enableSmart: Boolean = newspaper.enableSmart

    override fun hasSupplements(): Boolean = newspaper.hasSupplements()

    override val isRadioSupported: Boolean = newspaper.isRadioSupported()

    init {
        // The page range is read but not kept
        val pageStart = newspaper.pageStart
        val pageEnd = newspaper.pageEnd
    }

    override val schedule: String? = newspaper.schedule

    override val serviceName: String? = newspaper.getServiceName()

    /**
     * Snapshots are never marked as sponsored.
     */
    override val isSponsored: Boolean = false
}
