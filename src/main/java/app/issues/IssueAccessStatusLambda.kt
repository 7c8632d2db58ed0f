/*
 * Returns the repository's access-status mapping of a successful reply's XML; a non-success reply
 * is cast to ErrorResponse, so its exception propagates to whoever invoked this function.
 */
package app.issues

import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import xml.XmlNode

internal class IssueAccessStatusLambda(val repository: IssuesRepository) : (DqResponse) -> Any? {

    override fun invoke(dqResponse: DqResponse): Any? {
        val response = dqResponse.response
        val xmlNode: XmlNode

        if (response is SuccessResponse) {
            xmlNode = response.xml
        } else throw (response as ErrorResponse).exception

        return repository.xmlNodeToIssueAccessStatusMapper.map(xmlNode)
    }
}
