package onboarding2

import io.reactivex.Completable

/**
 * The user's onboarding status on the server: updateStatus applies it here and stores it for the
 * current service (StatusUploader's request).
 */
object OnboardingStatusRepository {
    fun updateStatus(status: OnboardingStatus): Completable = StatusUploader(null).invoke(status)
}
