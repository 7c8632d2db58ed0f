package common

/**
 * The screens that want to hear when a download changes state register a [Listener] here while
 * they are shown.
 */
object DownloadNotifier {
    interface Listener {
        fun onDownloadStateChanged()
    }

    @JvmStatic
    val listeners: MutableSet<Listener> = java.util.concurrent.CopyOnWriteArraySet()

}
