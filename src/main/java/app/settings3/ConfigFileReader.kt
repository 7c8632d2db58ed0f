/*
 * Reads the owner's private config file as XML and maps each top-level element's name attribute to
 * its text, keeping document order.
 */
package app.settings3

import xml.XmlNode
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.Callable

class ConfigFileReader(val owner: RemoteConfig) : Callable<Map<String, String>> {
    override fun call(): Map<String, String> {
        val config = owner
        val filename = config.fileName
        val map = LinkedHashMap<String, String>()
        // A missing file makes openFileInput throw, so the Single fails and ConfigUpdateHandler
        // gets a null map.
        config.context.openFileInput(filename).use {
            val root = XmlNode()
            root.parse(InputStreamReader(it))
            for (node in root.children) {
                val name = node.getAttribute("name")
                // Names are lower-cased with the US locale; two names equal after that keep the
                // later value.
                val key = name.lowercase(Locale.US)
                val value = node.value
                map[key] = value
            }
        }
        return map
    }
}
