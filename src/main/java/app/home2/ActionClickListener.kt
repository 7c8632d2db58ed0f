/*
 * One click listener serves three screens, and type decides which. Type 0 treats target as a
 * MultipleRssHomeFragment and goes back. Type 1 treats target as a PaymentOptionsFragment and,
 * when payments are enabled, navigates and then pops the dialog router to its root. Any other type
 * treats target as an AddCommentView and starts an image pick. The bare cast in each branch throws
 * ClassCastException if target does not match the type it was built with.
 */
package app.home2

import app.context.RouterLookup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.context.NavigationRouter
import app.core.NetworkUtils
import app.di.AppComponent3 as AppComponent
import app.payment.PaymentOptionsFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import timber.log.Timber

class ActionClickListener(
    val type: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The cast smart-casts target for the lines below. When activityAsBase is null,
                // the click does nothing.
                target as MultipleRssHomeFragment
                val fragment = target.activityAsBase
                fragment?.onBackPressed()
            }
            1 -> {
                target as PaymentOptionsFragment
                val appComponent = AppComponent.current()
                val appConfiguration = appComponent.appConfiguration
                // When the payment feature flag is off, the click does nothing at all.
                if (appConfiguration.featureFlags.paymentEnabled) {
                    val component = AppComponent.current()
                    val navigationController = component.navigationController
                    val fragment = target.activity
                    val routerFragment = RouterLookup.getPrimaryRouterFragment(fragment)
                    // Navigation runs on the primary router fragment of the target's activity
                    // before the target's dialog stack is cleared. That order keeps the navigation
                    // from depending on a dialog that has already been popped.
                    navigationController.searchMapByQuery(routerFragment, null)
                    val fragment3 = target.dialogRouter
                    fragment3?.popToRoot()
                }
            }
            else -> {
                target as AddCommentView
                // While offline, the user only sees a long toast and no picker is started.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(
                        target.context,
                        AppComponent.current().context.getString(R.string.error_problem_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Let the user pick an image to attach to the comment
                    val intent = Intent()
                    intent.setType("image/*")
                    intent.setAction("android.intent.action.PICK")
                    intent.putExtra("return-data", true)
                    try {
                        // Request code 30001 identifies this pick when the result returns to the
                        // activity. The !! throws NullPointerException when the context has no
                        // activity. That exception is caught below, like a device with no picker
                        // app, and both cases end with a logged error and a short toast.
                        RouterLookup.getActivity(target.context)!!.startActivityForResult(intent, 30001)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e)
                        Toast.makeText(target.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                    } catch (e: NullPointerException) {
                        Timber.e(e)
                        Toast.makeText(target.context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
