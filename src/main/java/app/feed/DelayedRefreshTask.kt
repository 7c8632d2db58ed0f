/*
 * Runnable that asks the text-flow fragment to refresh its empty state, passing true.
 */
package app.feed

class DelayedRefreshTask(@JvmField val owner: TextFlowFragment) : Runnable {
    override fun run() = owner.refreshEmptyState(true)
}
