/*
 * Each call to accept reloads the configuration through ConfigCache.loadConfig and ignores the
 * value passed in.
 */
package app.activity;

import app.core.ServiceReachability;

public final class ReloadListener implements ServiceReachability.Listener {
    @Override
    public void accept(Object obj) {
        ConfigCache.loadConfig();
    }
}
