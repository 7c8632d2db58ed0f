/*
 * Subclass of m3_2 that passes 0 to its parent constructor, stores the given ClientConfig as
 * client along with a mutable extras map, and returns true from b.
 */
package app.oauth2;

import com.google.android.gms.internal.play_billing.m3_2;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import config.ClientConfig;

public class AuthRequest extends m3_2 {
    public final ApiClient client;
    public Map<String, Object> extras;

    public AuthRequest(final ClientConfig config, final HashMap<String, Object> extras) {
        super(0);
        this.client = config;
        this.extras = extras;
    }

    @Override
    public final boolean b() {
        return true;
    }
}
