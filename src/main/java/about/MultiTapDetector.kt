/*
 * Turns About-screen actions into one-shot effects. A URL click becomes an OpenUrl effect, and
 * three NoOp actions close together become a NoUrl effect. The tap timestamps are kept in a list
 * that only handleAction changes. Right after the empty initial state, the constructor publishes a
 * configuration state that carries the app config and the version name.
 */
package about

import app.base.BaseViewModel
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import kotlin.math.abs

class MultiTapDetector(generalInfo: DeviceIdentity, appConfiguration: AppConfig) : BaseViewModel<AboutAction, AboutState, UrlAction>()
{
    private val tapTimes: ArrayList<Long> = arrayListOf()

    val enabled: Boolean = appConfiguration.isBeta

    init {
        setState(AboutState.ConfigurationState(appConfiguration, generalInfo.versionName))
    }

    override fun createInitialState(): AboutState = AboutState.Empty

    override fun handleAction(action: AboutAction) {
        when (action) {
            is AboutAction.OnUrlItemClicked -> {
                setEffect(UrlAction.OpenUrl(action.url))
            }
            is AboutAction.NoOp-> {
                tapTimes.add(System.currentTimeMillis())
                while(tapTimes.size > 3)
                    tapTimes.removeAt(0)

                if(tapTimes.size >= 3){
                    val start = tapTimes[0]
                    val end = tapTimes[tapTimes.size - 1]
                    val diff = abs(start - end) * 1f
                    // The span of the three kept taps is divided by the tap count. For example,
                    // taps at 0, 2500 and 5000 ms give 5000 / 3 ≈ 1667, which passes the 2000
                    // limit; clearing afterwards means the next trigger needs three new taps.
                    val average = diff/tapTimes.size

                    if(average <= 2000){
                        tapTimes.clear()
                        setEffect(UrlAction.NoUrl)
                    }
                }
            }
            else -> {}
        }
    }
}
