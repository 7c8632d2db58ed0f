/*
 * Adapts a catalog Newspaper to the ServiceIssue interface by reading most of its properties once,
 * at construction, into private fields that the getters return. Only hasSupplements still asks the
 * wrapped Newspaper on every call, so it alone is not a value captured up front. Preview URL and
 * sponsorship are fixed answers rather than taken from the newspaper.
 */
package app.newspaper

import app.core.ServiceIssue
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Date

class NewspaperSnapshot(private val newspaper: Newspaper) : ServiceIssue {
    private val cid: String = newspaper.cid

    override fun getCid(): String = cid

    private val issueVersion: Int = newspaper.issueVersion

    override fun getIssueVersion(): Int = issueVersion

    private val expungeVersion: String? = newspaper.expungeVersion

    override fun getExpungeVersion(): String? = expungeVersion

    /**
     * Falls back to the newspaper's name when its title is null; if both are null the title is
     * null.
     */
    private val title: String? = newspaper.title ?: newspaper.name

    override fun getTitle(): String? = title

    private val issueDate: Date? = newspaper.issueDate

    override fun getIssueDate(): Date? = issueDate

    private val isFree: Boolean = newspaper.isFree

    override fun isFree(): Boolean = isFree

    /**
     * Always null: no preview URL is exposed for this issue.
     */
    override fun getPreviewUrl(): String? = null

    private val enableSmart: Boolean = newspaper.enableSmart

    override fun getEnableSmart(): Boolean = enableSmart

    /**
     * Delegates live to the wrapped newspaper instead of using a captured field.
     */
    override fun hasSupplements(): Boolean = newspaper.hasSupplements()

    private val isRadioSupported: Boolean = newspaper.isRadioSupported()

    override fun isRadioSupported(): Boolean = isRadioSupported

    private val schedule: String? = newspaper.schedule

    override fun getSchedule(): String? = schedule

    private val serviceName: String? = newspaper.getServiceName()

    override fun getServiceName(): String? = serviceName

    /**
     * Always false, regardless of the wrapped newspaper.
     */
    override fun isSponsored(): Boolean = false
}
