package com.evsanor.pressreader.android.newspaperview;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.settings3.AppConfig;

/**
 * The watermark text stamped over rendered PDF pages: the reading settings' watermark format
 * with the service's name in place of its "%s" (the format as it is when it holds none).
 */
public final class ServiceUrlBuilder {
    public final AppConfig.ReadingSettings settings;

    public ServiceUrlBuilder(AppConfig.ReadingSettings settings) {
        this.settings = settings;
    }

    public String buildUrl(Service service) {
        String format = settings != null ? settings.getWatermarkFormat() : null;
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        String name = service != null && service.getName() != null ? service.getName() : "";
        return format.contains("%s") ? format.replace("%s", name) : format;
    }
}
