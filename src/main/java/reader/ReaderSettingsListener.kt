package reader

import com.evsanor.pressreader.android.NewspaperView
import java.util.Observable
import java.util.Observer

/** Brings an open reader up to date when a reading setting of the session changes. */
class ReaderSettingsListener(val view: NewspaperView) : Observer {
    override fun update(o: Observable?, arg: Any?) {
        view.runOnUiThread {
            if (!view.isFinishing) {
                view.updateToolbarState()
                view.renderView?.postInvalidate()
            }
        }
    }
}
