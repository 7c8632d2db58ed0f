/*
 * Given an opened book's details, shows the license message through the helper, passing an action
 * that calls createMainIntent for those details.
 */
package app.mylibrary

import androidx.fragment.app.FragmentActivity
import app.mylibrary.BookOpenHelper.OpenBookDetails
import com.evsanor.pressreader.android.core.RouterFragment

class OpenBookLambda(
    private val helper: BookOpenHelper,
    private val activity: FragmentActivity,
    private val fragment: RouterFragment
) : (OpenBookDetails) -> Unit {
    override fun invoke(details: OpenBookDetails) {
        val throwingAction = ThrowingActionLambda(details, activity)
        BookOpenHelper.showLicenseMessage(helper, activity, fragment, details, throwingAction)
    }
}
