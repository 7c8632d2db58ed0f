/*
 * Shows a Throwable's message in a long toast, using the application context from AppContext.
 */
package app.comments3;

import android.widget.Toast;

import app.di.AppContext;
import io.reactivex.functions.Consumer;

public final class ErrorToastConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Toast.makeText(AppContext.current().appContext.getApplicationContext(), throwable.getMessage(), 1).show();
    }
}
