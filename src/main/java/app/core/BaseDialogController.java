/*
 * Base for dialog controllers. It holds the context, an optional message and three optional
 * callbacks, which subclasses read when they show a dialog and act on the user's choice.
 */
package app.core;

import android.content.Context;

public abstract class BaseDialogController {
    public final Context context;
    public String message;
    public ActionCallback actionCallback;
    public CompletionListener completionListener;
    public DismissCallback dismissCallback;

    public BaseDialogController(Context ctx) {
        context = ctx;
    }

    public interface CompletionListener {
    }

    public interface DismissCallback {
        void dismiss();
    }

    public interface ActionCallback {
        void run();
    }
}
