package reader

import android.widget.Toast
import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import messages.ReaderNotificationEvent

/** Shows the reader's notifications to the user while the reader is open. */
class ReaderEventConsumer(val kind: Int, val view: NewspaperView) : Consumer<ReaderNotificationEvent> {
    override fun accept(event: ReaderNotificationEvent) {
        if (!view.isFinishing) {
            Toast.makeText(view, event.message, if (kind == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
        }
    }
}
