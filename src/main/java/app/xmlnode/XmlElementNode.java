/*
 * Wraps a DOM Element by passing it straight to the AuthParameter superclass.
 */
package app.xmlnode;

import org.w3c.dom.Element;

public final class XmlElementNode extends app.registration.AuthParameter {
    public XmlElementNode(Element element) {
        super(element);
    }
}
