package com.evsanor.pressreader.android.core.net.exception;

import android.os.Bundle;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

/**
 * The account has reached its number of devices; the server lists the account's devices, so the
 * user can free one, and the message to show. Extras carry what the retry needs.
 */
public class DeviceLimitException extends ResponseException {
    public final List<AccountDevice> accountDevices;
    public final String deviceLimitMessage;
    public final Bundle extras = new Bundle();

    public DeviceLimitException(int code, String message, List<AccountDevice> accountDevices, String deviceLimitMessage) {
        super(code, message);
        this.accountDevices = accountDevices;
        this.deviceLimitMessage = deviceLimitMessage;
    }
}
