package session

import java.util.Observable

/**
 * The reading session's shared state: open readers observe it and are told when a reading
 * setting changes elsewhere in the app.
 */
class SessionManager : Observable() {
    fun notifySettingsChanged(setting: Any?) {
        setChanged()
        notifyObservers(setting)
    }
}
