/*
 * Identifies a request to buy an issue by its issue string and service, and two requests are equal
 * only when both match. The hash combines the issue string's hash with the service id, so equal
 * services need the same serviceId for equal requests to hash alike.
 */
package app.article.model

import com.evsanor.pressreader.android.core.Service

class IssueBuyingRequest(val service: Service, val issueString: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IssueBuyingRequest) return false

        if (issueString != other.issueString) return false
        if (service != other.service) return false

        return true
    }

    override fun hashCode(): Int {
        var result = issueString.hashCode()
        result = 31 * result + service.serviceId.toInt()
        return result
    }

    override fun toString(): String {
        return "IssueBuyingRequest(issueString=$issueString, service=$service)"
    }
}
