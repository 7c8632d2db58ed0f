/*
 * A Runnable that calls requestTtsInstall on the fragment with code 10001.
 */
package app.radio3

class ShowOverlayTask(private val owner: RadioFragment) : Runnable {
    override fun run() {
        owner.requestTtsInstall(10001)
    }
}
