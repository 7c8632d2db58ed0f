/*
 * Loads registration form field definitions from raw XML resources and keeps the ids of the
 * payment-card form fields. loadExtraFields parses a resource through loadConfigXml and puts an
 * AuthParameter for each "item" element into the given SparseArray, keyed by the resource id of
 * its layout_id. getPaymentFieldIds builds a new array on each call, and the static block copies
 * one such array into extraFieldIds once, when the class loads.
 */
package app.registration;

import android.util.SparseArray;

import app.di.AppComponent3;
import app.util.DateFormats;

import com.evsanor.nationalpost.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import logging.Logger2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class RegistrationConfig {
    public static final int[] paymentFieldIds = new int[]{R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv, R.id.payment_credit_card_expire_year, R.id.payment_credit_card_expire_month, R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip, R.id.payment_credit_card_country};
    public static final ArrayList extraFieldIds = new ArrayList();

    static {
        // This gives extraFieldIds 13 boxed entries, with payment_credit_card_country appearing
        // twice.
        for (int i : getPaymentFieldIds()) {
            extraFieldIds.add(Integer.valueOf(i));
        }
    }

    public static int[] getPaymentFieldIds() {
        int[] fieldIds = paymentFieldIds;
        // The result holds the ten base ids followed by three more, 13 in all.
        // payment_credit_card_country is both in the base list and appended, so it appears twice.
        int[] result = new int[fieldIds.length + 3];
        System.arraycopy(fieldIds, 0, result, 0, fieldIds.length);
        result[fieldIds.length] = R.id.payment_credit_card_type;
        result[fieldIds.length + 1] = R.id.payment_credit_card_country;
        result[fieldIds.length + 2] = R.id.user_credit_card_country;
        return result;
    }

    /**
     * Parses the raw resource as a DOM document, merges adjacent text nodes, and returns the
     * "item" elements in document order. The stream is closed even when parsing throws.
     */
    public static NodeList loadConfigXml(int resourceId) throws IOException, ParserConfigurationException, SAXException {
        InputStream stream = AppComponent3.current().appContext.getResources().openRawResource(resourceId);
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            document.getDocumentElement().normalize();
            return document.getElementsByTagName("item");
        } finally {
            stream.close();
        }
    }

    public static void loadExtraFields(SparseArray<AuthParameter> fields, int resourceId) {
        // A zero resource id means there is no extra config, so nothing is loaded or logged.
        if (resourceId == 0) {
            return;
        }
        // Any failure, such as a missing resource or malformed XML, stops the loop and is logged
        // as "no extra config" and reported. Entries already put into fields before the failure
        // stay there.
        try {
            NodeList items = loadConfigXml(resourceId);
            int length = items.getLength();
            for (int index = 0; index < length; index++) {
                Element element = (Element) items.item(index);
                // The key comes from a second lookup of layout_id. Items whose name matches no id
                // all land on key 0, and duplicate layout_ids collide too; in both cases the later
                // item replaces the earlier one.
                fields.put(DateFormats.getResourceId(AppComponent3.current().appContext, "id", element.getAttribute("layout_id")), new AuthParameter(element));
            }
        } catch (Exception e) {
            Logger2.Tree logger = Logger2.tree;
            logger.tag("RegistrationActivity");
            logger.info("no extra registration config");
            Logger2.report(e);
        }
    }
}
