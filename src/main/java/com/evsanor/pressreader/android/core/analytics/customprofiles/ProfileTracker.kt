/*
 * Fills the profile's per-event text template with placeholder values and sends the result through
 * a sender chosen by the profile type.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.article2.Issue
import templates.TemplateEngine
import java.text.SimpleDateFormat
import java.util.Locale

class ProfileTracker(val profile: ProfileData) {

    /**
     * Types 1 and 2 choose a sender. Any other type leaves it null, and track then returns without
     * sending.
     */
    val tracker: ProfileSender? = when (profile.type) {
        1 -> PageRect(profile)
        2 -> CatalogRepository()
        else -> null
    }


    /**
     * This map lives across calls. track adds {cid}, {date} and the pair's key and never removes
     * them, so a later call without an issue still carries the previous issue's values.
     */
    val placeholders = linkedMapOf(
        "{trackerId}" to profile.trackerID,
    )

    fun track(trackKey: String, issue: Issue?, pair: Pair<String, String>?) {
        val tracker = this.tracker ?: return

        // Events without a configured template are not sent
        val template = profile.config?.run {
            if (events.containsKey(trackKey)) {
                events[trackKey]
            } else null
        } ?: return

        placeholders.apply {
            issue?.also {
                put("{cid}", it.getCatalogId())
                put("{date}", SimpleDateFormat("yyyyMMdd", Locale.US).format(it.getDate()))
            }
            pair?.also {
                put(it.first, it.second)
            }
        }

        tracker.send(TemplateEngine.fill(template, placeholders))
    }
}
