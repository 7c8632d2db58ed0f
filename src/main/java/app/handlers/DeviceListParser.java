/*
 * SAX start-element callback that turns each matching element's attributes into an AccountDevice
 * and appends it to the list passed in, so the caller gets devices in document order.
 */
package app.handlers;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class DeviceListParser implements StartElementListener {
    
    public final List devices;
    
    public DeviceListParser(ArrayList devices) {
        this.devices = devices;
    }
    
    @Override
    public final void start(Attributes attributes) {
        String activationNumber = attributes.getValue("activation-number");
        String clientNumber = attributes.getValue("client-number");
        String clientName = attributes.getValue("client-name");
        // Both times are parsed as int and widened; a missing or non-numeric attribute throws
        // NumberFormatException.
        long lastActiveAt = Integer.parseInt(attributes.getValue("last-active-at"));
        long createdAt = Integer.parseInt(attributes.getValue("created-at"));
        AccountDevice device = new AccountDevice(lastActiveAt, createdAt, activationNumber, clientNumber, clientName);
        this.devices.add(device);
    }
}
