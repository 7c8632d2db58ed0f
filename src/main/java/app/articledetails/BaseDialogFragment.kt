/*
 * Dialog fragment base that gives each instance a random uid, kept across recreation through the
 * saved state bundle, so one dialog can find another as its target. It also hands results to a
 * RouterHost activity by request code and owns at most one progress dialog. setTargetFragment
 * stores a weak reference plus the target's uid. findTargetFragment tries the reference first,
 * then matches that uid against attached fragments. Each new progress dialog replaces the previous
 * one, and it is dismissed when the view is destroyed.
 */
package app.articledetails

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.context.NavigationRouter
import app.context.RouterHost
import app.context.RouterLookup
import app.di.AppContext
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import dimens.DeviceUtils
import java.lang.ref.WeakReference
import java.util.UUID

abstract class BaseDialogFragment : DialogFragment() {

    val eventBus = CompositeDisposable()
    val enabled: Boolean = DeviceUtils.isTablet()

    private var uid: String = UUID.randomUUID().toString()
    private var targetUid: String? = null
    private var targetFragmentRef: WeakReference<Fragment>? = null

    private var progressDialog: ProgressDialog? = null

    /**
     * Reads the "requestForResult" argument. A value of -1, also returned when there are no
     * arguments or the key is absent, means no result is expected.
     */
    val requestCode: Int
        get() {
            val args = arguments
            return if (args != null) {
                args.getInt("requestForResult", -1)
            } else {
                -1
            }
        }

    val dialogRouter: RouterFragment?
        get() = RouterLookup.getRouterFragment(activity)

    /**
     * Walks up the parentFragment links and returns the nearest ancestor that is a RouterFragment.
     * The fragment itself is never checked, and null comes back once the chain ends.
     */
    val routerFragment: RouterFragment?
        get() {
            var fragment: Fragment? = this
            while (fragment?.parentFragment != null) {
                if (fragment.parentFragment is RouterFragment) {
                    return fragment.parentFragment as RouterFragment
                }
                fragment = fragment.parentFragment
            }
            return null
        }

    fun finish() {
        // Dismisses with result code 0 and no data.
        dismissWithResult(0, null)
    }

    fun dismissWithResult(resultCode: Int, data: Intent?) {
        // The activity is captured before dismissNow, since the removal may detach the fragment
        // and leave activity null.
        val host = activity
        dismissNow()

        val requestCode = requestCode

        // The result reaches the host only when a request code was set and the activity is a
        // RouterHost; otherwise it is dropped.
        if (requestCode != -1 && host is RouterHost) {
            host.onActivityResult3(requestCode, resultCode, data)
        }
    }

    fun setTargetFragment(target: BaseDialogFragment) {
        // The weak reference does not keep the target alive. The uid lets the target be found
        // again after the reference is cleared or the fragments are recreated.
        targetFragmentRef = WeakReference(target)
        targetUid = target.uid
    }

    /**
     * Find target fragment by reference of by current fragment stack based on the last pushed uid value.
     * Nested fragments will work only if targets fragment is attached directly to current FragmentActivity
     */
    fun findTargetFragment(): Fragment? {
        val targetFragment = targetFragmentRef?.get()
        if (targetFragment != null) {
            return targetFragment
        }

        val parent = activity
        if (parent != null) {
            val fragmentManager = parent.supportFragmentManager

            // search across all fragments
            val fragments = fragmentManager.fragments
            // Top-level fragments of the activity's manager are checked first, then one level of
            // their children; deeper nesting is not searched.
            val result = fragments.find { fragment -> matchesFragment(this, fragment) }
            if (result != null) {
                return result
            }

            // search across all nested fragments
            for (parentFragment in fragments) {
                val nestedResult = parentFragment.childFragmentManager.fragments.find { fragment -> matchesFragment(this, fragment) }
                if (nestedResult != null) {
                    return nestedResult
                }
            }
        }
        return null
    }

    fun hideProgressDialog() {
        // Calling this when no progress dialog is shown does nothing.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the progress dialog together with the view so it does not outlive the fragment's
        // window.
        hideProgressDialog()
    }

    val isFinishing: Boolean
        get() {
            val parent = activity
            // An unattached fragment counts as finishing.
            return parent == null || parent.isFinishing
        }

    fun showAlertDialog(title: String, msg: String, runnable: Runnable?) {
        val view = view
        // Skipped while the activity is finishing or there is no view, since the builder needs the
        // view's context.
        if (!isFinishing && view != null) {
            val builder = AlertDialog.Builder(view.context)

            with(builder) {
                setTitle(title)
                setMessage(msg)
                // Not cancelable, so the OK button, handled by DismissAndRunListener, is the only
                // way out.
                setCancelable(false)
                setPositiveButton(getString(R.string.btn_ok), DismissAndRunListener(runnable))

                show()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The target uid is written only when set. The own uid is always written so the restored
        // instance keeps the uid that other fragments stored as their target.
        if (targetUid != null) {
            outState.putString(SAVE_STATE_FRAGMENT_TARGET_UID, targetUid)
        }
        outState.putString(SAVE_STATE_FRAGMENT_UID, uid)
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restoring happens here, so until onViewStateRestored runs, uid is the fresh random one
        // from construction. A saved key holding null yields a new random uid.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVE_STATE_FRAGMENT_UID)) {
                uid = savedInstanceState.getString(SAVE_STATE_FRAGMENT_UID) ?: UUID.randomUUID().toString()
            }

            if (savedInstanceState.containsKey(SAVE_STATE_FRAGMENT_TARGET_UID)) {
                targetUid = savedInstanceState.getString(SAVE_STATE_FRAGMENT_TARGET_UID)
            }
        }
    }

    fun showKeyboard(show: Boolean, focusedView: View?) {
        if (view != null && view!!.context != null) {
            val imm = view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is shown only when show is true and a focused view is given. Every
            // other combination hides it using the root view's window token.
            if (show && focusedView != null) {
                imm.showSoftInput(focusedView, 0)
            } else {
                val view = view
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }
    }

    fun showProgressDialog(listener: DialogInterface.OnCancelListener?, progressBar: Boolean): Dialog? {
        val host = activity
        var shownDialog: Dialog? = null
        if (host != null) {

            // The message is always the dlg_processing string. Null is returned when the fragment
            // has no activity.
            shownDialog = showProgressDialog(host.getString(R.string.dlg_processing), false, listener)
        }

        return shownDialog
    }

    private fun showProgressDialog(message: String, progressBar: Boolean, listener: DialogInterface.OnCancelListener?): Dialog? {

        // Any previous progress dialog is dismissed first, so at most one is shown.
        hideProgressDialog()

        // AppContext.current() must be non-null here, or the !! throws. requireContext also throws
        // when detached, which the public overload guards against by checking activity.
        val mc = AppContext.current()!!.booksProvider
        progressDialog = mc.createProgressDialog(requireContext(), message, progressBar, null)
        progressDialog!!.setCanceledOnTouchOutside(false)
        // A cancel goes through DialogCancelListener, which clears this fragment's stored dialog
        // before forwarding to the caller's listener.
        progressDialog!!.setOnCancelListener(DialogCancelListener(this, listener))
        progressDialog!!.show()

        return progressDialog
    }

    companion object {

        const val DEFAULT_FLAG = 0

        private const val SAVE_STATE_FRAGMENT_UID = "base.fragment.uid"
        private const val SAVE_STATE_FRAGMENT_TARGET_UID = "base.fragment.target.uid"

        @JvmStatic
        fun matchesFragment(p: BaseDialogFragment, fragment: Fragment): Boolean {
            // A fragment matches when its instanceId (BaseController) or uid (BaseDialogFragment)
            // equals the targetUid stored on p.
            return (fragment is BaseController && fragment.instanceId == p.targetUid) ||
                (fragment is BaseDialogFragment && fragment.uid == p.targetUid)
        }

        // show progress dialog with default flags
        @JvmStatic
        fun showDefaultProgressDialog(manager: BaseDialogFragment, flags: Int) {

            manager.showProgressDialog(null, true)
        }
    }

}
