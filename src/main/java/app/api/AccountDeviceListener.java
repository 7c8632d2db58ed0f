/*
 * Turns each SAX start element it is registered on into one AccountDevice, built from that
 * element's attributes. The device is appended to the accountDevices list of the HttpRequestHelper
 * passed in at construction.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import org.xml.sax.Attributes;

public final class AccountDeviceListener implements StartElementListener {

    public final HttpRequestHelper request;

    public AccountDeviceListener(HttpRequestHelper clientHelper) {
        this.request = clientHelper;
    }

    @Override
    public final void start(Attributes attrs) {
        HttpRequestHelper requestHelper = request;
        String activationNumber = attrs.getValue("activation-number");
        String clientNumber = attrs.getValue("client-number");
        String clientName = attrs.getValue("client-name");
        // The timestamps are parsed as int and then widened to long. A missing attribute, or a
        // value outside the int range, throws NumberFormatException and aborts the parse.
        long lastActive = Integer.parseInt(attrs.getValue("last-active-at"));
        long createdAt = Integer.parseInt(attrs.getValue("created-at"));
        AccountDevice device = new AccountDevice(
                lastActive, createdAt, activationNumber, clientNumber, clientName);
        // Each start element adds one more entry to the list, and duplicates are not filtered.
        requestHelper.accountDevices.add(device);
    }
}
