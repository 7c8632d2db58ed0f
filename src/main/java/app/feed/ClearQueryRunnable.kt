/*
 * Runnable that, when run, passes an Error resource and a null second argument to the target
 * fragment's updateTranslationState.
 */
package app.feed

import app.core.Resource

class ClearQueryRunnable(val target: TextFlowFragment) : Runnable {
    override fun run() = target.updateTranslationState(
            Resource.Error("", false), null)
}
