/*
 * Runs a sign-in dialog where the user can sign in with credentials, with a social account
 * provider, or ask for password recovery, each on its own page of a ViewFlipper. The launch
 * arguments are read once when the binding is set up and passed to AccountViewModel. Two collector
 * objects then gather the view model's effects and state for as long as the view lives, and they
 * call back into this fragment. User actions become SocialEvent values sent through
 * viewModel.setAction. Credential sign-in runs through a DialogPresenter holding a SignInAction,
 * and social sign-in runs through AccountProvider.startSignIn. Most exits end in finishWithResult,
 * which refreshes the session, opens a follow-up screen, or reports a result and closes the
 * dialog.
 */
package app.authorization

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialBinding
import ui.binding.SignInFormBinding
import com.evsanor.pressreader.android.core.RouterFragment
import app.handlers.AuthorizationManager
import app.handlers.AuthorizationManager2
import app.callbacks.ActionCallback
import app.articledetails.BaseDialogBindingFragment
import app.articledetails.BaseDialogFragment
import app.callbacks.TopicSubscriber
import dimens.DeviceUtils
import app.onboarding4.EmailAuthProvider
import app.di2.AccountsComponent
import app.di2.AppComponent
import inputs.applyScrim
import inputs.inputText
import links.ExternalLinkMovementMethod
import app.core.DialogPresenter
import app.core.UserNotifier
import app.oauth.AccountProvider
import app.context.ActivityResultListener
import app.context.RouterLookup
import app.context.RouterHost
import app.di.AppComponent3
import text.isNotBlankOrNull
import app.support.hide
import app.support.show
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ConsentCallback is implemented so that a finished email consent (onComplete) closes the dialog
 * with RESULT_OK.
 */
class AuthorizationFragment : BaseDialogBindingFragment<AuthorizationSocialBinding>(),
    EmailConsentFragment.ConsentCallback {
    /**
     * onAttach assigns this directly from AccountsComponent. It must be set before viewModel is
     * first read, because the viewModels delegate asks this factory for the instance on first
     * access.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * onAttach replaces this with a new UserNotifier. It is used only to show the alert when a
     * social sign-in reports an error.
     */
    @Inject
    lateinit var userNotification: UserNotifier
    lateinit var authManager: AuthorizationManager
    /**
     * Bound in onViewBound from the same root view as the dialog binding. Being lateinit, any
     * access before that throws UninitializedPropertyAccessException.
     */
    lateinit var authorizationForm: SignInFormBinding
    /** The credentials sign-in's helper (SignInAction sets it and its listeners). */
    lateinit var checker: AuthorizationManager2
    /**
     * Passed as the request code in both places that open sign-up through the router: the sign-up
     * button and the email provider while signing up.
     */
    private val dialogRequestCode = 2099
    /**
     * onSaveInstanceState stores the id of the flipper's visible child under this key.
     */
    private val viewStateKey = "Restore_View_State_Key"
    /**
     * skipOnboarding sets this to true. Once it is true, the guarded calls in onViewBound only
     * remove another page when forceSkipOnboarding is set. Example: with code-based sign-in off
     * and social sign-in on, the first guarded call removes page 0 and sets this flag, so the
     * second guarded check is false and nothing more is removed. This flag also hides the confirm
     * button.
     */
    var skipped = false

    /**
     * A fragment-scoped view model built by the injected factory. All launch flags are read back
     * from here instead of from the arguments.
     */
    val viewModel: AccountViewModel by viewModels {
        viewModelProvider
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> AuthorizationSocialBinding = AuthorizationSocialBinding::inflate

    /**
     * Delegates to the receiver extension so that binding members can be used without
     * qualification.
     */
    override fun initBinding(binding: AuthorizationSocialBinding) = binding.onViewBound()

    /**
     * Wires up the whole dialog. The order matters: the view model is fed before its flags are
     * read, the form is bound before it is used, and the pages are trimmed before the fields are
     * focused.
     */
    fun AuthorizationSocialBinding.onViewBound() {
        rootView.applyScrim()
        viewModel.setAction(SocialEvent.SocialNetworkCancelled)

        // Must come before every authorizationForm access below. Both bindings share
        // binding.rootView.
        authorizationForm = SignInFormBinding.bind(binding.rootView)

        val arguments = arguments
        // With no arguments, onAuthSetupParamsReceived is never called, so every flag stays at
        // whatever the view model holds.
        if (arguments != null) {
            val isUserSigningUp = arguments.getBoolean("is_user_signing_up", false)
            val showSkipButton = arguments.getBoolean("show_skip_button", false)
            val extraServerUrl = arguments.getString("SERVER_URL")
            // A non-blank server URL both hides the servers menu and forces skipToEmailLogin. The
            // mere presence of the "username" key also forces it, even when its value is null.
            // Example: SERVER_URL set with is_skipping_to_email_login false still gives
            // skipToEmailLogin true.
            val hideServersMenu = extraServerUrl.isNotBlankOrNull()
            val skipToEmailLogin = hideServersMenu ||
                arguments.getBoolean("is_skipping_to_email_login", false) ||
                arguments.containsKey("username")
            val showRecovery = arguments.getBoolean("recovery_password", false)
            val showOnboardingText = arguments.getBoolean("show_onboarding_text", false)
            val extraProvider = arguments.getString("provider")
            val navigateToIAP = arguments.getBoolean("navigate_to_trial_dialog", false)
            val returnToPayment = arguments.getBoolean("return_to_payment", false)
            val extraUsername = arguments.getString("username")
            val extraPassword = arguments.getString("password")
            val toLocalStore = arguments.getBoolean("toLocalStore", false)
            val openBookmarks = arguments.getBoolean("open_bookmarks", false)
            // Later code reads these values back from the view model (skipToEmailLogin,
            // hideServersMenu, extraUsername and so on) rather than from these locals.
            viewModel.onAuthSetupParamsReceived(
                signingUpParam = isUserSigningUp,
                showSkipParam = showSkipButton,
                extraServerUrl = extraServerUrl,
                hideServerMenu = hideServersMenu,
                skipLoggingIn = skipToEmailLogin,
                showRecovery = showRecovery,
                showOnboardingText = showOnboardingText,
                extraProvider = extraProvider,
                navigateToIAP = navigateToIAP,
                returnToPayment = returnToPayment,
                extraUsername = extraUsername,
                extraPassword = extraPassword,
                toLocalStore = toLocalStore,
                openBookmarks = openBookmarks,
            )
        }

        with(viewModel) {
            // Both collectors run in the view lifecycle's scope, so they are cancelled when the
            // view is destroyed and relaunched with the next view.
            viewLifecycleOwner.lifecycleScope.launch { AuthorizationCollector(viewLifecycleOwner, effects, this@AuthorizationFragment).collect() }

            viewLifecycleOwner.lifecycleScope.launch { InitViewModelCollector(viewLifecycleOwner, state, this@AuthorizationFragment).collect() }
        }

        with(authorizationForm) {
            // The password field's IME action submits the form, and returning true marks the event
            // as consumed.
            authorizationPassword.editText?.setOnEditorActionListener { _, _, _ ->
                validateAndSubmit()
                true
            }

            binding.authorizationDialogToolbar.dialogTitle.hide()

            // The onboarding page is kept only for code-based sign-in, when the user is not
            // skipping straight to email login and onboarding is supported. Every other
            // combination takes the else branch: it shows a close button, drops the onboarding
            // page and focuses a credential field.
            if (viewModel.hasCodeBasedSignIn() && !viewModel.skipToEmailLogin && !!viewModel.appConfiguration.onboardingSettings.isOnboardingSupported) {
                updateDialogButtons()
                binding.viewFlipper.addOnLayoutChangeListener(LayoutChangeListener(this@AuthorizationFragment))
            } else {
                with(binding.authorizationDialogToolbar) {
                    dialogClose.show()
                    dialogClose.setImageResource(R.drawable.ic_close)
                    // Closing here always reports RESULT_CANCELED without a session refresh.
                    dialogClose.setOnClickListener { finishWithResult(Activity.RESULT_CANCELED, false) }

                    dialogBack.hide()
                }

                if (viewModel.forceSkipOnboarding || !skipped) {
                    skipOnboarding()
                }

                with(binding) {
                    authorizationOnboarding.onboardingAuthorizationProgress.hide()
                }

                // Runs after the onboarding page is gone, so the credential form is the page being
                // focused.
                focusNextField()
            }

            if (DeviceUtils.isTablet()) {
                // These bindings are nullable, so the views exist only in some layout variants.
                // The safe calls do nothing where they are absent.
                binding.signInLabel?.visibility = View.GONE
                binding.signInDivider?.visibility = View.GONE
            }

            if (viewModel.hideServersMenu) {
                authorizationBtnSignup.hide()
            } else {
                val service = viewModel.serviceManager.fallbackService
                // The sign-up button appears only outside SDK mode and only when there is no
                // fallback service, it has no provider, or it is NLN. Example: a fallback service
                // with isProviderExists true and isNLN false hides the button.
                if ((service == null || !service.isProviderExists || service.isNLN) && !viewModel.appConfiguration.appMode.isSdkMode) {
                    authorizationBtnSignup.show()
                    authorizationBtnSignup.setOnClickListener {
                        AppComponent3.current().router().openSignUp(dialogRouter, null, dialogRequestCode)
                    }
                } else {
                    authorizationBtnSignup.hide()
                }
            }

            val isTablet = DeviceUtils.isTablet()

            val logo = binding.rootView.findViewById<View>(R.id.logo1)
            val background = binding.rootView.findViewById<View>(R.id.gradient_background)

            // The logo and background effect needs both views present and the background visible.
            // One PreDrawHelper is shared by the pre-draw and scroll listeners.
            if(background != null && logo != null && background.isVisible) {
                val listener = PreDrawHelper(logo, background, isTablet)

                binding.rootView.apply {
                    viewTreeObserver.addOnPreDrawListener(PreDrawListener(listener))
                    viewTreeObserver.addOnScrollChangedListener(ScrollListener(listener))
                }
            }

            val userAgreement = binding.rootView.findViewById<TextView>(R.id.user_agree_text)
            userAgreement?.let { v ->
                v.movementMethod = ExternalLinkMovementMethod.getInstance(activity)

                val html = getString(R.string.onboarding_authorization_agree_text)
                val text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
                with(text) {
                    // For each URLSpan parsed from the HTML string, another URLSpan with the same
                    // URL is set over the same range with no flags.
                    val urls = getSpans(0, length, URLSpan::class.java)
                    for (span in urls) {
                        setSpan(
                            URLSpan(span.url),
                            getSpanStart(span), getSpanEnd(span), 0
                        )

                    }
                }
                v.text = text
            }
        }

        // The social step runs only when the user is not skipping to email login and the social
        // feature flag is on. Code-based sign-in resets the service state; otherwise the
        // onboarding page is dropped, under the same skipped guard as above.
        if (!viewModel.skipToEmailLogin && viewModel.appConfiguration.featureFlags.isSocialSigninEnabled) {
            if (viewModel.hasCodeBasedSignIn()) {
                viewModel.setAction(SocialEvent.ServiceStateReset)
            } else {
                if (viewModel.forceSkipOnboarding || !skipped) {
                    skipOnboarding()
                }
                binding.authorizationOnboarding.onboardingAuthorizationProgress.hide()
            }
        }

        // A provider passed in the arguments starts the social flow at once: a progress dialog is
        // shown and the view model is told that the service is disconnected.
        if (viewModel.extraProvider.isNotBlankOrNull()) {
            showProgressDialog(null, true)
            viewModel.setAction(SocialEvent.ServiceStateDisconnected)
        }

        // The client name is prefilled and fully selected, so typing replaces it.
        authorizationForm.authorizationClientName.editText?.apply {
            setText(viewModel.clientName)
            selectAll()
        }

        val extraUsername = viewModel.extraUsername
        // Prefilled credentials overwrite the fields only when they were supplied. Null leaves the
        // current text untouched.
        if (extraUsername != null) {
            authorizationForm.authorizationUserName.editText?.apply {
                setText(extraUsername)
            }
        }

        val extraPassword = viewModel.extraPassword
        if (extraPassword != null) {
            authorizationForm.authorizationPassword.editText?.apply {
                setText(extraPassword)
            }
        }

        authorizationForm.authorizationBtnAuthorize.setOnClickListener {
            validateAndSubmit()
        }

        binding.authorizationRecovery.recoveryBtnRecovery.setOnClickListener {
            // Sends the recovery field's current text with the recovery action. No validation
            // happens here.
            viewModel.setAction(SocialEvent.RecoveryAction(binding.authorizationRecovery.recoveryUserName.inputText()))
        }

        authorizationForm.authorizationBtnRecovery.apply {
            setOnClickListener {
                // Flips to the next page, which is assumed to be recovery. Which page that is
                // depends on whether the onboarding page was removed first.
                binding.viewFlipper.showNext()
            }

            // ORs an integer resource into the existing paint flags, keeping any flags already
            // set.
            paintFlags = paintFlags or
                resources.getInteger(R.integer.authorization_recovery_paing_flag)
        }

        // When a server is preset, the username field accepts plain text under the login-id hint,
        // the password field loses its compound drawables, and recovery is hidden.
        if (viewModel.hideServersMenu) {
            authorizationForm.apply {
                authorizationUserNameEdit.inputType = InputType.TYPE_CLASS_TEXT
                authorizationUserName.hint = getString(R.string.login_id)
                authorizationPasswordEdit.setCompoundDrawables(null, null, null, null)
                authorizationForm.authorizationBtnRecovery.hide()
            }
        }
        // In SDK mode, recovery is also hidden when no recovery URL is configured.
        if (viewModel.appConfiguration.appMode.isSdkMode
            && viewModel.appConfiguration.oemBuildParams.passwordRecoveryUrl.isEmpty()
        ) {
            authorizationForm.authorizationBtnRecovery.hide()
        }
        if (viewModel.showRecovery) {
            // This call does not check skipped, so it removes whatever child is currently first.
            skipOnboarding()
        }

        authorizationForm.authorizationUserNameEdit.setOnFocusChangeListener { view, isFocused ->
            if (isFocused) {
                // Scrolls the root by the field's bottom edge, relative to its parent, so the
                // focused username field moves up into view.
                binding.rootView.scrollTo(0, view.bottom)
            }
        }

    }

    /**
     * Blocks all three inputs and both buttons while a credential sign-in is in flight. It also
     * blanks the sign-in label so that the progress bar shows in its place. Passing false restores
     * the label and hides the bar.
     */
    fun setAuthorizationLoading(isLoading: Boolean) {
        val isEnabled = !isLoading
        with(authorizationForm) {
            authorizationUserName.isEnabled = isEnabled
            authorizationPassword.isEnabled = isEnabled
            authorizationClientName.isEnabled = isEnabled
        }
        with(authorizationForm) {
            if (isLoading) {
                authorizationBtnAuthorize.text = ""
                authorizationBtnAuthorize.isEnabled = false
                authorizationBtnSignup.isEnabled = false
                authorizationProgressbar.show()
            } else {
                authorizationBtnAuthorize.setText(R.string.sing_in)
                authorizationBtnAuthorize.isEnabled = true
                authorizationBtnSignup.isEnabled = true
                authorizationProgressbar.hide()
            }
        }
    }

    /**
     * Passing a null error clears the message, but error display stays enabled on the layout.
     */
    fun showError(layout: TextInputLayout, error: String?) {
        layout.isErrorEnabled = true
        layout.error = error
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun addSocialButton(provider : AccountProvider, context: Context, container: LinearLayout) {
        // Inflated with attachToRoot false, so the single container.addView call below is the only
        // place the button is added.
        val button = LayoutInflater.from(context).inflate(
            R.layout.authorization_social_rect_button,
            container, false
        )

        // Styling and the "continue with" label apply only when the layout's root is a
        // MaterialButton. The click handler is attached either way.
        if (button is MaterialButton) {
            val resources = resources
            button.text = "${resources.getString(R.string.continue_with)} ${provider.title}"
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), provider.backgroundColor))
            button.setTextColor(ContextCompat.getColor(requireContext(), provider.textColor))
            button.icon = resources.getDrawable(provider.iconRes, null)
            button.contentDescription = provider.getContentDescription(context)
        }

        button.setOnClickListener {
            signInWith(provider)
        }

        container.addView(button)
    }

    /**
     * Handles both success and cancel. A refreshed session with RESULT_OK only notifies the router
     * and stops there. Otherwise the result intent is built and sent, unless a local-store or
     * bookmarks navigation takes over first.
     */
    fun finishWithResult(resultCode: Int, isSessionRefreshed: Boolean) {
        if (isSessionRefreshed && resultCode == Activity.RESULT_OK) {
            AppComponent3.current().router().onSessionRefreshed(
                routerFragment,
                this,
            )
        } else {
            val intent = Intent()

            if (viewModel.navigateToTrialDialog) {
                // With the trial-dialog flag set, SocialNetworkStarted is sent, and the method
                // still goes on to deliver the result and close.
                viewModel.setAction(SocialEvent.SocialNetworkStarted)
            } else {
                val args = arguments
                // back_command is copied only when there are no arguments or requestForResult is
                // non-zero. A missing requestForResult reads as 0, so it is skipped.
                if (args == null || args.getInt("requestForResult") != 0) {
                    intent.putExtra("back_command", arguments?.getInt("back_command"))
                }

                // These branches close the dialog and open another screen from the activity's
                // router fragment. They return before any result is delivered.
                if (viewModel.toLocalStore) {
                    finish()
                    val frameFragment: RouterFragment? = RouterLookup.getRouterFragment(activity)
                    if (frameFragment != null) {
                        AppComponent3.current().router().openLocalStore(frameFragment)
                    }
                    return
                } else if (viewModel.openBookmarks) {
                    finish()
                    val frameFragment = RouterLookup.getRouterFragment(activity)
                    if (frameFragment != null) {
                        AppComponent3.current().router().openBookmarks(frameFragment)
                    }
                    return
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful result carries the current service as extra_created_service.
                intent.putExtra(
                    "extra_created_service",
                    viewModel.serviceManager.getCurrentService()
                )
            }
            val callerId = requestCode
            val activity = activity
            // Request code 2002 is delivered to the target fragment, and only when that fragment
            // implements ActivityResultListener. Any other code except NO_REQUEST goes to the
            // activity when it is a RouterHost. NO_REQUEST delivers nothing.
            if (callerId == 2002) {
                val target = findTargetFragment()
                val listener = if (target is ActivityResultListener) target else null
                listener?.onActivityResult2(callerId, resultCode, intent)
            } else if (callerId != -1 && activity is RouterHost) {
                val host = activity as RouterHost
                host.onActivityResult3(callerId, resultCode, intent)
            }
            // With enabled true, the dialog is dismissed while tolerating an already-saved state.
            // Otherwise the router fragment handles back, and nothing happens when it is null.
            if (enabled) {
                dismissAllowingStateLoss()
            } else {
                val router = routerFragment
                router?.handleBack()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results reach the view model only for code-based sign-in with social sign-in
        // enabled. All other results stop at super.
        if (viewModel.hasCodeBasedSignIn() && viewModel.appConfiguration.featureFlags.isSocialSigninEnabled) {
            viewModel.setAction(
                SocialEvent.SocialNetworkActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException when the component is not an AppComponentImpl. These
        // assignments must run before onViewBound reads viewModel.
        viewModelProvider = (AccountsComponent.component as AppComponent.AppComponentImpl).moduleProvider.get()
        userNotification = UserNotifier()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)

        // The cloned inflater uses the app theme, so the dialog's views are themed however the
        // host context is styled.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.Theme_Pressreader)

        return layoutInflater.cloneInContext(contextThemeWrapper)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (viewModel.hasCodeBasedSignIn() && viewModel.appConfiguration.featureFlags.isSocialSigninEnabled) {
            // Only signals that a permission result arrived. The request code and the grants are
            // not passed on.
            viewModel.setAction(SocialEvent.SocialNetworkPermissionResult)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved when the view is gone or the flipper has no current child. A child
        // without an id saves View.NO_ID.
        view?.findViewById<ViewFlipper>(R.id.view_flipper)?.let {
            it.currentView?.let { v ->
                outState.putInt(viewStateKey, v.id)
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Below Android R, the window resizes for the keyboard while the dialog is started and is
        // set back to adjust-nothing in onStop. On R and above, onStart leaves the window alone
        // and onStop refits the decor instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onStop() {
        super.onStop()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            activity?.window?.let { v ->
                WindowUtils.fitDecorToWindow(v)
            }
        }
    }

    override fun onComplete() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    fun signInWith(provider: AccountProvider) {
        // The email provider never starts a remote sign-in. In sign-up mode it opens sign-up and
        // closes the dialog; otherwise it slides to the credential page and focuses a field.
        if (provider is EmailAuthProvider) {
            if (viewModel.isUserSigningUp) {
                AppComponent3.current().router().openSignUp(
                    dialogRouter,
                    null,
                    dialogRequestCode,
                )
                finish()
            } else {
                val flipper = binding.viewFlipper
                flipper.apply {
                    setInAnimation(activity, R.anim.slide_left_in)
                    setOutAnimation(activity, R.anim.slide_left_out)
                    showNext()
                }
                focusNextField()
            }
            return
        }

        val service = viewModel.serviceManager.fallbackService
        // Without a fallback service, the view model is asked to change service for this provider,
        // and a progress dialog stays up meanwhile.
        if (service == null) {
            showProgressDialog(null, true)
            viewModel.setAction(SocialEvent.OnServiceChangeRequired(provider))
        } else {
            val activity = requireActivity()
            val authListener =
                object : AccountProvider.CompletionListener {
                    // A completed provider sign-in records the provider against the service, syncs
                    // the service, and closes with RESULT_CANCELED.
                    override fun onCompleted() {
                        viewModel.setLastProviderData(service, provider.id)
                        viewModel.syncService(service)
                        hideProgressDialog()
                        finishWithResult(Activity.RESULT_CANCELED, false)
                    }

                    override fun onError(message: String) {
                        val activity = this@AuthorizationFragment.activity
                        // Errors are dropped when the activity is gone or finishing. An empty
                        // message falls back to the generic authorization error text.
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        userNotification.createSimpleAlertDialog(
                            activity,
                            activity.getString(R.string.error_dialog_title),
                            if (TextUtils.isEmpty(message)) activity.getString(
                                R.string.error_user_authorization
                            ) else message
                        ).show()
                    }

                    override fun onResult(authKey: String, skipAuthParams: Boolean) {
                        // Skipped once the fragment is detached, because requireActivity below
                        // would throw.
                        if (!isAdded) {
                            return
                        }

                        val authorization =
                            AppComponent3.current().router().createActivityHelper(
                                this@AuthorizationFragment.requireActivity()
                            ).apply {
                                // All three listeners are attached before authorizeWithCode runs,
                                // so the progress start and end and the final result reach this
                                // fragment.
                                progressListener =
                                    object : AuthorizationManager2.ProgressListener {
                                        override fun onStart() {
                                            BaseDialogFragment.showDefaultProgressDialog(this@AuthorizationFragment, 2)
                                        }

                                        override fun onEnd() {
                                            this@AuthorizationFragment.hideProgressDialog()
                                        }
                                    }
                            }
                                .apply {
                                    resultListener =
                                        ProviderToggleListener(
                                            skipAuthParams,
                                            this@AuthorizationFragment,
                                            provider,
                                            service
                                        )
                                }
                                .apply { dismissCallback = TopicSubscriber(this@AuthorizationFragment) }
                        authorization.activationCode = authKey
                        authorization.authorizeWithCode()
                    }
                }
            // The last argument to startSignIn is the listener; the first flag is true only when
            // the service is not linked yet. A non-null return is added to eventBus.
            val keychain = provider.startSignIn(activity, service, !service.isLinked, null, authListener)

            if (keychain != null) {
                this.eventBus.add(keychain)
            }
        }
    }

    /**
     * Checks the client name, then the password, then the username, and each empty field requests
     * focus. The last empty field in that order ends up focused: with both the password and
     * username empty, the username keeps focus. The values are captured before validation, and the
     * sign-in action runs only when all three are non-empty.
     */
    fun validateAndSubmit() {
        var isWithoutError = true

        val userName = authorizationForm.authorizationUserName.inputText()
        val password = authorizationForm.authorizationPassword.inputText()
        val clientName = authorizationForm.authorizationClientName.inputText()

        with(authorizationForm.authorizationClientName) {
            if (inputText().isEmpty()) {
                showError(this, getString(R.string.error_empty_clientname))
                this.requestFocus()
                isWithoutError = false
            } else {
                showError(this, null)
            }
        }

        with(authorizationForm.authorizationPassword) {
            if (inputText().isEmpty()) {
                showError(this, getString(R.string.error_empty_password))
                this.requestFocus()
                isWithoutError = false
            } else {
                showError(this, null)
            }
        }

        with(authorizationForm.authorizationUserName) {
            if (inputText().isEmpty()) {
                showError(this, getString(R.string.error_empty_username))
                this.requestFocus()
                isWithoutError = false
            } else {
                showError(this, null)
                if (isWithoutError) {
                    // SignInAction performs the credential sign-in through the presenter, and
                    // ActionCallback receives the dismissal.
                    val dialogPresenter = DialogPresenter(requireContext())
                    dialogPresenter.actionCallback = SignInAction(
                        this@AuthorizationFragment,
                        userName,
                        password,
                        clientName
                    )
                    dialogPresenter.dismissCallback = ActionCallback(this@AuthorizationFragment)
                    dialogPresenter.performAction()
                }
            }
        }
    }

    fun skipOnboarding() {
        // Removes child 0, whatever page is first at the moment, and then refreshes the toolbar
        // buttons to match.
        skipped = true
        binding.viewFlipper.removeViewAt(0)
        updateDialogButtons()
    }

    fun focusNextField() {
        // Trimming drops spaces and control characters. Example: username "  bob " with a blank
        // password focuses the password field with a Done action; any other case focuses the
        // username field with Next.
        if (authorizationForm.authorizationUserName.editText?.text.toString().trim { it <= ' ' }.isNotEmpty() &&
            authorizationForm.authorizationPassword.editText?.text.toString().trim { it <= ' ' }.isEmpty()
        ) {
            authorizationForm.authorizationPassword.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            authorizationForm.authorizationPassword.requestFocus()
        } else {
            authorizationForm.authorizationUserName.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
            authorizationForm.authorizationUserName.requestFocus()
        }
    }

    /**
     * Views are looked up by id on each call, so every step quietly does nothing when the view is
     * gone or a view is missing.
     */
    fun setRecoveryLoading(isLoading: Boolean) {
        val isEnabled = !isLoading
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = isEnabled

        val recoveryButtonView = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)
        if (isLoading) {
            recoveryButtonView?.text = ""
            recoveryButtonView?.isEnabled = false

            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.show()
        } else {
            recoveryButtonView?.setText(R.string.btn_send)
            recoveryButtonView?.isEnabled = true

            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.hide()
        }
    }

    /**
     * Hides the close button and sets up the onboarding controls. Skip finishes with RESULT_OK.
     * Back finishes with RESULT_CANCELED and shows only when there is no skip button and
     * authorization is not mandatory.
     */
    fun updateDialogButtons() {
        with(binding.authorizationDialogToolbar) {
            dialogClose.hide()

            with(binding.authorizationOnboarding.skipButton) {
                visibility = if (viewModel.showSkipButton) View.VISIBLE else View.GONE
                setOnClickListener {
                    finishWithResult(Activity.RESULT_OK, false)
                }
            }

            dialogBack.apply {
                setOnClickListener {
                    finishWithResult(Activity.RESULT_CANCELED, false)
                }
                visibility =
                    if (!viewModel.showSkipButton &&
                        !viewModel.appConfiguration.oemBuildParams.mandatoryAuthorization
                    ) View.VISIBLE else View.GONE
            }

            confirmButton.apply {
                text = getString(R.string.onboarding_authorization_skip)
                // The confirm button is shown only until onboarding has been skipped. When tapped
                // it calls skipOnboarding(), which removes the current first flipper page.
                visibility =
                    if (viewModel.showSkipButton && !skipped) View.VISIBLE else View.GONE
                setOnClickListener {
                    skipOnboarding()

                }

            }
        }

    }

    companion object {
        /** The request code of a sign-in that hands no result back (BaseDialogFragment's -1). */
        const val NO_REQUEST = -1
    }
}
