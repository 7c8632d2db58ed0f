/*
 * Describes one registration form field read from an XML "item" element: its XML id, whether it is
 * required, its error string resource and an optional default value. The element constructor
 * resolves the layout_id, error_str and depends_on names to Android resource ids by name. It logs
 * an error when a required field has no error string. The no-argument constructor leaves every
 * field at its default.
 */
package app.registration;

import app.di.AppComponent3;
import app.util.DateFormats;

import logging.Logger2;

import org.w3c.dom.Element;

public class AuthParameter {
    public int errorCode;
    public boolean required;
    public String xmlId;
    public String defaultValue = null;
    /**
     * The field's current value: read from the account's profile or typed in the form.
     */
    public String value;

    public AuthParameter() {
    }

    public AuthParameter(Element element) {
        String attribute = element.getAttribute("layout_id");
        String attribute2 = element.getAttribute("depends_on");
        // A missing or non-"true" optional attribute parses as false, which makes the field
        // required; optional="TRUE" makes it not required.
        boolean parseBoolean = Boolean.parseBoolean(element.getAttribute("optional"));
        String attribute3 = element.getAttribute("error_str");
        this.xmlId = element.getAttribute("xml_id");
        String attribute4 = element.getAttribute("default_value");
        boolean parseBoolean2 = Boolean.parseBoolean(element.getAttribute("billing_info"));
        // An unknown or empty resource name resolves to 0. For error_str, that 0 is what marks a
        // required field as having no error string.
        int resourceId = DateFormats.getResourceId(AppComponent3.current().appContext, "id", attribute);
        int resourceId2 = DateFormats.getResourceId(AppComponent3.current().appContext, "string", attribute3);
        this.required = !parseBoolean;
        int resourceId3 = DateFormats.getResourceId(AppComponent3.current().appContext, "id", attribute2);
        if (!element.hasAttribute("billing_info")) {
            // scans the payment field ids; the result is not used
            int[] paymentFieldIds = RegistrationConfig.getPaymentFieldIds();
            int length = paymentFieldIds.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (paymentFieldIds[i] == resourceId) {
                    break;
                } else {
                    i++;
                }
            }
        }
        this.errorCode = resourceId2;
        // DOM getAttribute returns an empty string rather than null for a missing attribute, so
        // defaultValue becomes "" when default_value is absent.
        if (attribute4 != null) {
            this.defaultValue = attribute4;
        }
        if (this.required && this.errorCode == 0) {
            String message = "Unknown error code for " + this.xmlId;
            Logger2.Tree logger = Logger2.tree;
            logger.tag("RegistrationFieldData");
            logger.error(message);
        }
    }
}
