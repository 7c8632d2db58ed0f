/*
 * Completes a service name entry when the element ends. A non-empty uid is mapped to the display
 * name held in info, or to the uid itself when that name is empty. Empty uids are skipped, and a
 * repeated uid overwrites its earlier entry.
 */
package app.handlers;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.MutableRef;

import java.util.HashMap;

public final class ServiceNameEndListener implements EndTextElementListener
{
    @NonNull
    public final HashMap map;
    @NonNull
    public final MutableRef info;

    public ServiceNameEndListener(@NonNull HashMap map, @NonNull MutableRef info)
    {
        this.map = map;
        this.info = info;
    }

    @Override
    public final void end(String uid)
    {
        if (!TextUtils.isEmpty(uid))
        {
            String custom = !TextUtils.isEmpty((CharSequence) info.value) ?
                            (String) info.value :
                            uid;
            map.put(uid, custom);
        }
    }

}
