/*
 * A Runnable that finishes the given RadioFragment when it runs.
 */
package app.radio3

class FinishActivityTask(private val owner: RadioFragment) : Runnable {
    override fun run() {
        owner.finish()
    }
}
