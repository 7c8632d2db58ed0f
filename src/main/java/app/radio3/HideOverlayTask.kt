/*
 * A Runnable that calls requestTtsInstall on the fragment with code 10000.
 */
package app.radio3

class HideOverlayTask(private val owner: RadioFragment) : Runnable {
    override fun run() {
        owner.requestTtsInstall(10000)
    }
}
