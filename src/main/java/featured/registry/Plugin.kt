package featured.registry

/**
 * A player registered in [PluginRegistry] under its name; the app's own radio pauses it while it
 * plays.
 */
interface Plugin {
    fun pause()
}
