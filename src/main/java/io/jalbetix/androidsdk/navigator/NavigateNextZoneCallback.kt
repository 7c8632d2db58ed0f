package io.jalbetix.androidsdk.navigator

/**
 * Shared stateless no-op callback; both the result and any exception are ignored.
 */
internal object NavigateNextZoneCallback : (Boolean?, Exception?) -> Unit {
    override fun invoke(success: Boolean?, exception: Exception?) {
        // Это no-op колбэк для перехода к следующей зоне
    }
}
