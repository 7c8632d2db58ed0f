/*
 * Base fragment for screens hosted inside router fragments. It finds the nearest enclosing
 * RouterFragment by walking up its parent fragments, and uses it to remove or pop itself when
 * finishing. Each instance carries a random instance id that is saved and restored with instance
 * state, so other controllers can find it again by id through a router after recreation. Results
 * go to a target implementing ActivityResultHandler or, when the arguments hold a request code, to
 * the hosting RouterHost activity. It also tracks one progress dialog at a time and a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package app.articledetails

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.context.NavigationBarController
import app.context.NavigationRouter
import app.context.RouterHost
import app.context.RouterLookup
import app.di.AppComponent3 as AppComponent
import app.gallery.SleepAwareActivity
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import java.util.UUID

abstract class BaseController(args: Bundle? = null) : Fragment() {

    init {
        // A null bundle leaves arguments unset, and args then returns a new empty Bundle on each
        // read.
        args?.let { setArguments(it) }
    }

    companion object {
        private const val KEY_INSTANCE_ID = "Controller.instanceId"
        private const val KEY_TARGET_INSTANCE_ID = "Controller.target.instanceId"
    }

    /**
     * Random per instance, but onViewCreated replaces it with the saved id, so a recreated
     * fragment keeps the identity others look it up by.
     */
    var instanceId = UUID.randomUUID().toString()
    val subscription = CompositeDisposable()

    /**
     * Result values stored by finish and popBackStack before they are delivered.
     */
    private var resultCode = 0
    private var resultIntent: Intent? = null

    /**
     * Only one dialog is tracked, and showDialog dismisses the previous one before assigning a new
     * one.
     */
    private var progressDialog: Dialog? = null

    /**
     * Id set by setCustomTargetController and resolved through mainRouter, not through the
     * enclosing router.
     */
    private var customTargetInstanceId: String? = null
    /**
     * Kept in step with the targetBaseFragment setter and saved with instance state, so the target
     * can still be found once the direct reference is gone.
     */
    private var targetInstanceId: String? = null

    // Falls back to looking the target up by its saved instance id
    var targetBaseFragment: BaseController? = null
        get() {
            // The lookup result is not written back to the field, so every read repeats the
            // search; it yields null when there is no id or no enclosing router.
            var target = field
            if (target == null) {
                targetInstanceId?.let { instanceId ->
                    routerFragment?.let {
                        target = it.findFragmentByInstanceId(instanceId)
                    }
                }
            }

            return target
        }
        set(value) {
            field = value
            // Setting null clears the saved id as well.
            targetInstanceId = value?.instanceId
        }

    private val customTargetController: BaseController?
        get() {
            val target = customTargetInstanceId?.let { mainRouter?.findFragmentByInstanceId(it) }
            // With no custom id registered, or no match in the primary router, this falls back to
            // targetBaseFragment.
            return target ?: targetBaseFragment
        }

    val args: Bundle
        get() = arguments ?: Bundle()

    /**
     * Reports true when detached from an activity, so dialogs are skipped after detach.
     */
    val isFinishing: Boolean
        get() = activity?.isFinishing ?: true

    val pageController: NavigationRouter
        get() = AppComponent.current().libraryCache

    val mainRouter: RouterFragment?
        get() = RouterLookup.getPrimaryRouterFragment(activity)

    val dialogRouter: RouterFragment?
        get() = RouterLookup.getRouterFragment(activity)

    val navController: NavigationBarController
        get() = AppComponent.current().libraryProvider

    val routerFragment: RouterFragment?
        get() {
            // This fragment itself is never checked; the loop returns the first ancestor that is a
            // RouterFragment, or null when none is.
            var fragment: Fragment = this
            while (fragment.parentFragment != null) {
                if (fragment.parentFragment is RouterFragment) {
                    return fragment.parentFragment as RouterFragment
                }

                fragment = fragment.parentFragment!!
            }

            return null
        }

    /**
     * Both casts throw when the fragment is detached or the host activity is of another type.
     */
    val activityAsMain: RouterHost
        get() = activity as RouterHost

    val activityAsBase: SleepAwareActivity
        get() = activity as SleepAwareActivity

    /**
     * Request code passed in the arguments, or -1 when none was given
     */
    val requestCode: Int
        get() = args.getInt("requestForResult", -1)

    /**
     * Returns an empty string when detached, where getString would throw.
     */
    fun getStringNotNull(res: Int): String = activity?.getString(res) ?: ""

    /**
     * Does nothing when the token or the activity is null.
     */
    fun hideKeyboard(windowToken: IBinder?) {
        windowToken?.let {
            activity?.let { a ->
                (a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { imm ->
                    imm.hideSoftInputFromWindow(it, 0)
                }
            }
        }
    }

    /**
     * Returns 0 when the view is not created or the id is not found; a view with top padding 8 and
     * bottom padding 16 gives 24.
     */
    fun getHeightPaddingsSafe(@IdRes viewId: Int): Int {
        return view?.findViewById<View?>(viewId)?.let { v ->
            v.paddingBottom + v.paddingTop
        } ?: 0
    }

    /**
     * Also 0 before the view has been laid out.
     */
    fun getViewHeightSafe(@IdRes viewId: Int): Int {
        return view?.findViewById<View?>(viewId)?.height ?: 0
    }

    fun showAlertDialog(
        title: String,
        msg: String,
        positiveActionText: String,
        onDismiss: Runnable? = null
    ) {
        // Skipped without notice when there is no view or the activity is finishing; since the
        // dialog cannot be cancelled, only the button closes it, dismissing first and then running
        // onDismiss.
        view?.let { v ->
            if (!isFinishing) {
                val builder = AlertDialog.Builder(v.context).also {
                    it.setTitle(title)
                    it.setMessage(msg)
                    it.setCancelable(false)

                    it.setPositiveButton(positiveActionText) { dialog, _ ->
                        dialog.dismiss()
                        onDismiss?.run()
                    }
                }
                builder.show()
            }
        }
    }

    open fun showProgressDialog(
        onCancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = true
    ): Dialog? {
        // Null when detached; otherwise an indeterminate dialog with the processing text that
        // never cancels on outside touch.
        return activity?.getString(R.string.dlg_processing)?.let {
            showDialog(
                it, true, cancelable, false, onCancelListener
            )
        }
    }

    open fun showDialog(
        message: String,
        indeterminate: Boolean,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        onCancelListener: DialogInterface.OnCancelListener?
    ): Dialog? {
        // Clears any dialog already showing so only one is tracked; requireContext throws if the
        // fragment is detached.
        hideProgressDialog()
        return AppComponent.current()
            .booksProvider
            .createProgressDialog(requireContext(), message, indeterminate, null)
            .also { dialog ->
                dialog.setCancelable(cancelable)
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
                // On cancel the tracked dialog is dismissed and cleared before the caller's
                // listener runs.
                dialog.setOnCancelListener { di ->
                    hideProgressDialog()
                    onCancelListener?.onCancel(di)
                }
            }.also {
                // Stored before show so hideProgressDialog and onDestroyView can dismiss it.
                progressDialog = it
                it.show()
            }
    }

    open fun hideProgressDialog() {
        // Can be called with no dialog showing, in which case it only leaves the field null.
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showKeyboard(show: Boolean, focusedView: View? = null) {
        // Without a view nothing happens; showing needs both show and a focused view, and every
        // other case hides the keyboard using this fragment's window token.
        if (view != null && view?.context != null) {
            val imm =
                view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show && focusedView != null) { // showing soft-keyboard
                imm.showSoftInput(focusedView, 0)
            } else { //hiding soft-keyboard
                val windowToken = if (view == null) null else view!!.windowToken
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    fun setCustomTargetController(fragment: BaseController) {
        // Only the id is kept, so the link survives recreation through saved state and is resolved
        // when needed.
        customTargetInstanceId = fragment.instanceId
    }

    open val title: String?
        get() = null

    open val topBaseFragment: BaseController
        get() = this

    open val topFragment: Fragment
        get() = this

    /**
     * By default the back press is reported as not handled.
     */
    open fun handleBack(): Boolean {
        return false
    }

    open fun onBecomeTopVisible() {

    }

    open fun onNavigateUp() {

    }

    fun finish() {
        finish(0, null)
    }

    /**
     * Order: store the result, remove this fragment from the enclosing router if there is one,
     * then report to the activity only when requestCode is not -1 and the host is a RouterHost.
     */
    fun finish(resultCode: Int, intent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = intent

        routerFragment?.apply {
            removeFragment(this@BaseController)
        }

        val act = activity
        val requestCode = this.requestCode
        if (requestCode != -1 && act is RouterHost) {
            act.onActivityResult3(requestCode, resultCode, resultIntent)
        }
    }

    /**
     * Returns whether the target handled the result; if the target returns false, or there is no
     * ActivityResultHandler target, this controller finishes itself and the method returns false.
     */
    fun finishWithTargetController(resultCode: Int, intent: Intent? = null): Boolean {
        val target = customTargetController
        return if (target is ActivityResultHandler) {
            target.onActivityResult(this, resultCode, intent).also { handled ->
                if (!handled) {
                    finish(resultCode, intent)
                }
            }
        } else {
            finish(resultCode, intent)
            false
        }
    }

    /**
     * Stores the result, pops the router's back stack and reports the result
     * to the hosting activity when a request code was given.
     */
    fun popBackStack(resultCode: Int, intent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = intent

        // Pops the router's back stack, where finish removes this fragment in particular.
        routerFragment?.popBackStack2()

        val act = activity
        val rc = requestCode

        if (rc != -1 && act is RouterHost) {
            act.onActivityResult3(rc, resultCode, resultIntent)
        }
    }

    fun showAlertDialog(title: String, msg: String, onDismiss: Runnable? = null) {
        showAlertDialog(title, msg, getString(R.string.btn_ok), onDismiss)
    }

    fun showErrorAlertDialog(msg: String) {
        // Casting null to Runnable picks the overload taking onDismiss, which adds the OK button,
        // rather than the one whose third parameter is a String.
        showAlertDialog(
            getString(R.string.error_dialog_title), msg, null as? Runnable
        )
    }

    fun showErrorAlertDialog(msg: String, onDismiss: Runnable?) {
        showAlertDialog(
            getString(R.string.error_dialog_title), msg, onDismiss
        )
    }

    fun showErrorAlertDialog(@StringRes res: Int) {
        showErrorAlertDialog(getString(res), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing saved value keeps the custom target id already set.
        customTargetInstanceId = savedInstanceState?.getString("customTargetInstanceId") ?: customTargetInstanceId

        instanceId = savedInstanceState?.getString(KEY_INSTANCE_ID) ?: instanceId
        targetInstanceId = savedInstanceState?.getString(KEY_TARGET_INSTANCE_ID)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys must match those read back in onViewCreated.
        super.onSaveInstanceState(outState)

        outState.putString("customTargetInstanceId", customTargetInstanceId)
        outState.putString(KEY_INSTANCE_ID, instanceId)
        outState.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed so it does not stay on screen once the view is gone.
        hideProgressDialog()
        // clear() keeps the container usable for later add() calls;
        // subscriptions made in init live only until the first view is destroyed.
        subscription.clear()
    }

    /**
     * ViewModels are kept in this fragment's own store, so asking twice for the same type returns
     * the same instance.
     */
    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.Factory): T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.AndroidViewModelFactory): T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(): T {
        // Uses the application-backed factory; requireActivity throws if the fragment is detached.
        return ViewModelProvider(
            viewModelStore, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(T::class.java)
    }
}
