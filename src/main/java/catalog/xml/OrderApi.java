/*
 * Builds XML fragment parameters for the order endpoints and sends them with HttpRequestHelper.
 * addOrder asks for a one-year, subscribe-only order starting today and reads the response's
 * status element through a TextCaptureListener. Any text but exactly "AddOrder OK" counts as
 * failure, and failures inside the request are logged and rethrown as ResponseException. Only a
 * successful order starts a background sync. deleteOrder sends an item id, plus the cid and
 * supplement flags when includeSupplements is set, and does not check the response.
 */
package catalog.xml;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.api.HttpRequestHelper;

import app.core.MutableRef;
import timber.log.Timber;

public final class OrderApi {

    public static void addOrder(final Service service, String cid, boolean includeSupplements) throws ResponseException {
        try {
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

            MutableRef<String> statusRef = new MutableRef<>();

            String params = "<activation-id>" + service.getActivationId() + "</activation-id>";
            params = params + "<CID>" + cid + "</CID>";
            params = params + "<subscribe-only>1</subscribe-only>";
            params = params + "<start-date>" + sdf.format(c.getTime()) + "</start-date>";
            // The same Calendar moves forward one year after the start date is written, so the end
            // date falls on the same day one year later.
            c.add(Calendar.YEAR, 1);
            params = params + "<end-date>" + sdf.format(c.getTime()) + "</end-date>";
            params = params + "<include-supplements>" + (includeSupplements ? "1" : "0") + "</include-supplements>";
            params = params + "<print-copies>0</print-copies><schedule-Mon>1</schedule-Mon><schedule-Tue>1</schedule-Tue><schedule-Wed>1</schedule-Wed><schedule-Thu>1</schedule-Thu><schedule-Fri>1</schedule-Fri><schedule-Sat>1</schedule-Sat><schedule-Sun>1</schedule-Sun>";

            HttpRequestHelper request = new HttpRequestHelper("create-order2", false);
            request.responseSaxElement
                    .getChild("status")
                    .setEndTextElementListener(new TextCaptureListener(statusRef));
            request.extraParams = params;
            request.request(service, null);

            // statusRef.value stays null when no status element arrives, and that also fails this
            // check.
            if (!"AddOrder OK".equals(statusRef.value)) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (ResponseException e) {
            Timber.e(e);
            throw e;
        } catch (Exception e) {
            Timber.tag("IxnoTor");
            Timber.e(e);
            throw new ResponseException(-1, "Failed");
        }

        // subscribe() returns at once, so addOrder does not wait for the sync to finish.
        SubscriptionManager.startSync()
                .subscribe();
    }

    public static void deleteOrder(final Service service, long itemId, String cid, boolean includeSupplements, boolean keepParent) {
        HttpRequestHelper request = new HttpRequestHelper("delete-order", false);

        String params = "<item-id>" + itemId + "</item-id>";
        // Without includeSupplements, only the item id is sent and keepParent is ignored.
        if (includeSupplements) {
            params += " <CID>" + cid + "</CID>"
                    + " <include-supplements>1</include-supplements>";

            if (keepParent) {
                params += " <keep-parent>1</keep-parent>";
            }
        }
        request.extraParams = params;

        request.request(service, null);
    }
}
