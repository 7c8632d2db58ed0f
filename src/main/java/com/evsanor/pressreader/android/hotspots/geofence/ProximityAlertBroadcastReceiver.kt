/*
 * Handles geofence proximity broadcasts that carry an id, coordinates and a radius. On entering,
 * it waits ten seconds, then asks the search provider's geofence to update that location. On
 * leaving, it clears the current hotspot at once.
 */
package com.evsanor.pressreader.android.hotspots.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.di.AppComponent3

import logging.Logger2

import util.HandlerUtils

class ProximityAlertBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras fall back to false, null or zero.
        val entering = intent.getBooleanExtra("entering", false)
        val id = intent.getStringExtra("_id")
        val lng = intent.getDoubleExtra("_lng", 0.0)
        val lat = intent.getDoubleExtra("_lat", 0.0)
        val rad = intent.getLongExtra("_rad", 0L)

        val message = "ProximityAlertBroadcastReceiver  onReceive entering=$entering to $id"

        Logger2.setTag("HOTZONECONTOLER")
        Logger2.log(message)

        // Creates the app component when none exists, since both branches below call
        // AppComponent3.current().
        if (AppComponent3.current() ==  null) {
            AppComponent3.getOrCreate(context)
        }

        if (entering) {

            HandlerUtils.init();

            // 10 * 1000 milliseconds gives a ten-second delay before the alert is handled.
            HandlerUtils.mainHandler.postDelayed(DelayedAlertTask(id, lat, lng, rad), (10 * 1000L))
        } else {
            val mgrInfo = AppComponent3.current().searchProvider;
            mgrInfo.clearCurrentHotspot()
            mgrInfo.onHotspotFound(null, false)
        }
    }

    class DelayedAlertTask(val id: String?, val latitude: Double, val longitude: Double, val radius: Long) : Runnable{
        override fun run() {
            val provider = AppComponent3.current().searchProvider

            // Without an id or a geofence, the task reports instead that no hotspot was found.
            if (id != null && provider.geofence != null)
                provider.geofence!!.updateLocation(id, latitude, longitude, radius)
            else
                provider.onHotspotFound(null, false)
        }
    }

}
