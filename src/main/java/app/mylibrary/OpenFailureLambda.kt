/*
 * Shows the purchase error for a failed book open, as OpenErrorLambda does but without logging it.
 */
package app.mylibrary

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment

class OpenFailureLambda(
    private val helper: BookOpenHelper,
    private val activity: Activity,
    private val fragment: RouterFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        BookOpenHelper.showPurchaseError(helper, activity, fragment, error)
    }
}
