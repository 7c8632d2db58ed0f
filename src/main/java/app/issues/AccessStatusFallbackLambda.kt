/*
 * Maps a successful DqResponse's XML to an issue access status with the repository's
 * xmlNodeToIssueAccessStatusMapper; any other response is cast to ErrorResponse and its exception
 * is thrown.
 */
package app.issues

import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import xml.XmlNode

internal class AccessStatusFallbackLambda(val repository: IssuesRepository) : (DqResponse) -> Any? {

    override fun invoke(dqResponse: DqResponse): Any? {
        val response = dqResponse.response
        val xmlNode: XmlNode

        if (response is SuccessResponse) {
            xmlNode = response.xml
        } else throw (response as ErrorResponse).exception

        return repository.xmlNodeToIssueAccessStatusMapper.map(xmlNode)
    }
}
