/*
 * Logs a failed book open under the OpenBookHelper tag, then shows the purchase error for it.
 */
package app.mylibrary

import androidx.fragment.app.FragmentActivity
import com.evsanor.pressreader.android.core.RouterFragment

class OpenErrorLambda(
    private val helper: BookOpenHelper,
    private val activity: FragmentActivity,
    private val fragment: RouterFragment
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // The message is an argument to "%s", so percent signs in it are not read as format codes;
        // a null message logs as empty.
        timber.log.Timber.tag("OpenBookHelper").e(t, "%s", t.message ?: "")
        BookOpenHelper.showPurchaseError(helper, activity, fragment, t)
    }
}
