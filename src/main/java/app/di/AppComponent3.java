package app.di;

import android.content.Context;

/**
 * The app's process-wide component as most of the code names it. {@link AppContext} is the one
 * that holds the services; this type declares what the callers read from it, and the one made
 * last is the current one.
 */
public abstract class AppComponent3 {
    public static AppComponent3 current;

    /** The application's context; Java callers read it as this field. */
    public Context appContext;

    protected AppComponent3() {
        current = this;
    }

    public static AppComponent3 current() {
        return current;
    }

    public static AppComponent3 getCurrent() {
        return current;
    }

    public static AppComponent3 getInstance() {
        return current;
    }

    public static AppComponent3 instance() {
        return current;
    }

    public static AppComponent3 inst() {
        return current;
    }

    public static AppComponent3 get() {
        return current;
    }

    public static AppComponent3 getComponent() {
        return current;
    }

    public static AppComponent3 appComponent() {
        return current;
    }

    public static AppComponent3 getOrNull() {
        return current;
    }

    public Context getContext() {
        return appContext;
    }

    public void setContext(Context context) {
        appContext = context;
    }

    public Context getAppContext() {
        return appContext;
    }

    // BEGIN members (those whose types are in the build; AppContext has them all)
    public app.core.DatabaseHelper databaseHelper;
    public app.crashlog.ErrorCallback errorCallback;
    // END members
}
