/*
 * Records an exception as suppressed by a cause, picking the inherited strategy or
 * Throwable.addSuppressed from an Android SDK level read reflectively.
 */
package app.errors

import app.platform.SuppressionStrategy

open class AddSuppressedStrategy : SuppressionStrategy() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // An unknown level (null) falls through to Throwable.addSuppressed.
        if (SdkVersion.sdkInt != null && SdkVersion.sdkInt!! < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
