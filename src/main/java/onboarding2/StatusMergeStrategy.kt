/*
 * Resolves a source and a target onboarding status into one, following the owner's conflict policy
 * as read on each call. Skip keeps the target, Overwrite takes the source, and Merge combines the
 * two.
 */
package onboarding2

import app.accounts.migration.ConflictPolicy

class StatusMergeStrategy(private val owner: StatusSyncer) : (OnboardingStatus, OnboardingStatus) -> OnboardingStatus {
    override fun invoke(fromStatus: OnboardingStatus, toStatus: OnboardingStatus): OnboardingStatus = when (owner.strategy) {
        ConflictPolicy.Skip -> toStatus
        ConflictPolicy.Overwrite -> fromStatus
        // A completed status wins over a cancelled one; otherwise the target status is kept.
        ConflictPolicy.Merge -> when {
            // For example, UNKNOWN with CANCELLED_OR_ABORTED gives CANCELLED_OR_ABORTED in either
            // order, and two UNKNOWN values give the target.
            fromStatus == OnboardingStatus.COMPLETED || toStatus == OnboardingStatus.COMPLETED ->
                OnboardingStatus.COMPLETED
            fromStatus == OnboardingStatus.CANCELLED_OR_ABORTED
                    || toStatus == OnboardingStatus.CANCELLED_OR_ABORTED ->
                OnboardingStatus.CANCELLED_OR_ABORTED
            else -> toStatus
        }
    }
}
