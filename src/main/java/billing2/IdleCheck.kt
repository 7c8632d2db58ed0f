/*
 * True only when neither call runs: (false, false) gives true, and (true, false) gives false.
 */
package billing2

object IdleCheck : Function2<Boolean, Boolean, Boolean> {
    override fun invoke(isConsumeRunning: Boolean,
                        isAcknowledgementRunning1: Boolean): Boolean {
        return !isConsumeRunning && !isAcknowledgementRunning1
    }
}
