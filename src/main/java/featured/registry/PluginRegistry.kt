package featured.registry

/**
 * Registry of plugins by name.
 */
object PluginRegistry {

    /**
     * A linked map keeps the plugins in the order they were added.
     */
    val registry = linkedMapOf<String, Plugin>()

    /**
     * Returns null when no plugin is registered under "radio".
     */
    val radio: Plugin?
        get() = registry["radio"]

}
