/*
 * A contract for turning one parsed XML node into a value of type T.
 */
package app.account;

import xml.XmlNode;

public interface ResponseMapper<T> {
    T map(XmlNode node);
}
