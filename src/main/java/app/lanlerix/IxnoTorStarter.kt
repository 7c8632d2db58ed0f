/*
 * Schedules the periodic sync once right away, then again each time the default relay emits an
 * AppEvent, so the schedule follows current preferences.
 */
package app.lanlerix

import android.annotation.SuppressLint
import android.content.Context
import events.AppEvent
import reactive.ValueRelay

object IxnoTorStarter {

    @SuppressLint("CheckResult")
    fun start(context: Context) {
        IxnoTorScheduler.schedule(context)
        ValueRelay.DEFAULT
            .flowOf(AppEvent::class.java)
            .subscribe(FunctionConsumer(0) {
                IxnoTorScheduler.schedule(context)
            })
    }
}
