package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.di.AppComponent3
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tracking.GoogleAnalytics
import java.io.IOException

/** Sends one event of an analytics profile: its template filled in (a URL with the event's values). */
interface ProfileSender {
    fun send(url: String)
}

/** A profile of type 1: the events go to the profile's Google Analytics property as page views. */
class PageRect(val profile: ProfileData) : ProfileSender {
    override fun send(url: String) {
        val trackerId = profile.trackerID ?: return
        val tracker = GoogleAnalytics.getInstance(AppComponent3.current().appContext).newTracker(trackerId)
        tracker.enabled = true
        tracker.send(mapOf("&t" to "pageview", "&dl" to url))
    }
}

/** A profile of type 2: each event is a request of its URL (a tracking pixel); its answer is not read. */
class CatalogRepository : ProfileSender {
    override fun send(url: String) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    companion object {
        private val client = OkHttpClient()
    }
}
