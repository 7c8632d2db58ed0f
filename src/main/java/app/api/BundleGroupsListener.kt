/*
 * Appends the group ids from each XML element's comma-separated bundleIds attribute to the shared
 * list.
 */
package app.api

import android.sax.StartElementListener

import org.xml.sax.Attributes

internal class BundleGroupsListener(val groups: ArrayList<String>) : StartElementListener {
    override fun start(attributes: Attributes) {
        // An element without the attribute adds nothing, and entries are not trimmed, so "a, b"
        // adds "a" and " b".
        attributes.getValue("bundleIds")?.let { string ->
            groups.addAll(string.split(","))
        }
    }
}
