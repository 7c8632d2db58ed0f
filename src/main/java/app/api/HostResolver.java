package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.di.AppComponent3;
import app.task.TaskController;

import com.evsanor.nationalpost.android.R;

/**
 * Turns the server paths the requests name into full URLs on the content server. The server is
 * the one the app's setting names ("content_server" in the app's preferences, else the
 * R.string.content_server resource), as scheme://host[:port]; the delivery-queue discovery
 * (HostDiscoveryTask) may later hand over another host of the same server.
 */
public class HostResolver implements TaskController {
    /** The preference that points the app at another content server. */
    public static final String SETTING = "content_server";

    private static volatile boolean hijacked;

    /** The host (and port) found by discovery; null until then. */
    public volatile String host;
    private volatile boolean running;

    /** True when the network gave back something else than the server's answer. */
    public static boolean isHijacked() {
        return hijacked;
    }

    public static void setHijacked(boolean value) {
        hijacked = value;
    }

    /** The content server the setting names, as scheme://host[:port] without a trailing slash. */
    public static String configuredServer(Context context) {
        String server = null;
        if (context != null) {
            server = context.getSharedPreferences(app.settings3.AppConfig.getDatabaseName(), Context.MODE_PRIVATE)
                    .getString(SETTING, null);
            if (TextUtils.isEmpty(server)) {
                server = context.getString(R.string.content_server);
            }
        }
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** The full URL of the path on the server; a path that is a URL already stays as it is. */
    @Override
    public String process(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        AppComponent3 component = AppComponent3.current();
        String server = configuredServer(component != null ? component.getAppContext() : null);
        if (!TextUtils.isEmpty(host)) {
            int scheme = server.indexOf("://");
            server = (scheme >= 0 ? server.substring(0, scheme + 3) : "http://") + host;
        }
        String tail = path == null ? "" : path;
        while (tail.startsWith("/")) {
            tail = tail.substring(1);
        }
        return server + "/" + tail;
    }

    /** Asks the delivery queue for the host to use; the requests wait while it runs. */
    public void resolve() {
        synchronized (this) {
            running = true;
        }
        try {
            new HostDiscoveryTask(this).run();
        } finally {
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    /** Drops the discovered host, going back to the configured server; true when there was one. */
    public boolean switchServer() {
        boolean had = host != null;
        host = null;
        return had;
    }
}
