package session

import java.util.Observable

/**
 * The reading session's shared state: open readers observe it and are told when a reading
 * setting changes elsewhere in the app.
 */
class SessionManager : Observable() {
    companion object {
        /** The app's one reading session. */
        @JvmField
        val instance = SessionManager()
    }

    fun notifySettingsChanged(setting: Any?) {
        setChanged()
        notifyObservers(setting)
    }
}
