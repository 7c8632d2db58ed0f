/*
 * DqResult variant holding an XmlNode, printed as Success(xml=...).
 */
package app.activation

import xml.XmlNode

internal data class SuccessResponse(val xml: XmlNode) : DqResult() {

    override fun toString(): String = "Success(xml=$xml)"
}
