package app.main;

import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.functions.Action;

/**
 * Running the task has no effect beyond that class initialization.
 */
public final class StartupTask implements Action {
    @Override // tasks.Action
    public final void run() {
        // reading the static field forces Main's class initialization
        int i = Main.clinitMarker;
    }
}
