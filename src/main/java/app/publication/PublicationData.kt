/*
 * Holds a publication listing's state: thumbnail, newspaper filter, newspaper and issue lists, a
 * single-title flag and latest issues keyed by string. Equality and hashing cover all six fields,
 * so two instances compare by contents, and copyFrom overwrites every field from another instance.
 */
package app.publication

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class PublicationData(
        var thumbnailUrl: String? = null,
        var filter: NewspaperFilter = createAllFilter(),
        var newspapers: List<HubItem.Newspaper> = emptyList(),
        var issues: List<HubItem.Newspaper> = emptyList()
) {

    var isSingleTitle = false

    var latestIssues = HashMap<String, List<HubItem.Newspaper>>()

    /**
     * Assigns references rather than copying, so the lists and the latestIssues map end up shared
     * with the source, and changing that map through one instance changes it for both.
     */
    fun copyFrom(data: PublicationData) {
        isSingleTitle = data.isSingleTitle
        thumbnailUrl = data.thumbnailUrl
        filter = data.filter
        newspapers = data.newspapers
        issues = data.issues
        latestIssues = data.latestIssues
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublicationData) return false
        if (isSingleTitle != other.isSingleTitle) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (filter != other.filter) return false
        if (newspapers != other.newspapers) return false
        if (issues != other.issues) return false
        if (latestIssues != other.latestIssues) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isSingleTitle.hashCode()
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + filter.hashCode()
        result = 31 * result + newspapers.hashCode()
        result = 31 * result + issues.hashCode()
        result = 31 * result + latestIssues.hashCode()
        return result
    }

    override fun toString(): String {
        return "PublicationData(isSingleTitle=$isSingleTitle, thumbnailUrl=$thumbnailUrl, filter=$filter, newspapers=$newspapers, issues=$issues, latestIssues=$latestIssues)"
    }

    companion object {

        /**
         * One shared default instance; its fields are mutable vars, so any change to it is seen by
         * every user of DEFAULT.
         */
        @JvmField
        val DEFAULT = PublicationData()

    }

}
