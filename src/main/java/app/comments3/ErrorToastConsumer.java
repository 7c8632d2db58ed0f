package app.comments3;

import android.widget.Toast;

import app.di.AppContext;
import io.reactivex.functions.Consumer;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

/**
 * Shows the throwable message as a long toast (duration 1); a null message shows empty text.
 */
public final class ErrorToastConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        int i = BaseCommentsThreadView.threadFlag;
        Toast.makeText(AppContext.current().appContext.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }
}
