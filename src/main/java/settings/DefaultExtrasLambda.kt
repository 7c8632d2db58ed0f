package settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.e1_2
import r4.a_2

/**
 * Provides the owner's default ViewModel creation extras, or empty extras
 * when the owner has no default factory.
 */
internal class DefaultExtrasLambda(
    private val lazyOwner: kotlin.Lazy<e1_2>
) : () -> a_2 {
    /**
     * The owner is resolved only when extras are requested, so the lazy owner is never forced at
     * construction time.
     */
    override fun invoke(): a_2 {
        val owner = lazyOwner.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            a_2.a_3.b
        }
    }
}
