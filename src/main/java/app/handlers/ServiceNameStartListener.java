/*
 * On element start, stores the display-service-name attribute in info, which is null when the
 * attribute is absent. Each start replaces the previous value, so an element without the attribute
 * does not inherit one.
 */
package app.handlers;

import android.sax.StartElementListener;

import androidx.annotation.NonNull;

import org.xml.sax.Attributes;

import app.core.MutableRef;

public final class ServiceNameStartListener implements StartElementListener
{
    @NonNull
    public final MutableRef info;

    public ServiceNameStartListener(@NonNull MutableRef info)
    {
        this.info = info;
    }

    @Override
    public final void start(Attributes attributes)
    {
        info.value = attributes.getValue("display-service-name");
    }

}
