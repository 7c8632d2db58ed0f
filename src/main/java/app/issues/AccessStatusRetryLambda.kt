/*
 * Turns a SuccessResponse's XML into an issue access status through the repository's access-status
 * mapper; any other response must be an ErrorResponse, and its exception is rethrown to the
 * caller.
 */
package app.issues

import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import xml.XmlNode

internal class AccessStatusRetryLambda(val repository: IssuesRepository) : (DqResponse) -> Any? {

    override fun invoke(dqResponse: DqResponse): Any? {
        val response = dqResponse.response
        val xmlNode: XmlNode

        if (response is SuccessResponse) {
            xmlNode = response.xml
        } else throw (response as ErrorResponse).exception

        return repository.xmlNodeToIssueAccessStatusMapper.map(xmlNode)
    }
}
