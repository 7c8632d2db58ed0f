/*
 * Builds the registration form by inflating its layout into this LinearLayout and forwarding
 * sign-up and back-to-sign-in taps to the listener. The config flag picks one of two
 * agreement-text setups, and a boolean styled attribute picks the slim variant. In the full
 * variant, when a current service exists, the e-mail opt-in boxes are pre-checked from the billing
 * country. If that country is missing, it comes later from a subscription-status flow, whose
 * subscription lives in disposables until the view is detached.
 */
package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import app.settings3.AppConfig
import app.di.AppComponent3
import io.reactivex.disposables.CompositeDisposable
import android.app.Activity
import app.api.SubscriptionApi
import io.reactivex.android.schedulers.AndroidSchedulers
import links.ExternalLinkMovementMethod
import app.resourceids.ResourceIds
import app.gallery.ServiceCursorHelper
import app.support.hide
import app.support.show
import java.util.Locale

class CreateAccountView : LinearLayout {

    /**
     * Read once when the view is constructed; only the useNewAgreementText flag is used here.
     */
    private val settings: AppConfig = AppComponent3.current().appConfiguration
    /**
     * Holds the subscription-status subscription; emptied and disposed in onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()
    /**
     * Clicks go through listener?. so they are silently ignored while it is null; setListener
     * writes this same field.
     */
    @JvmField var listener: AccountActionListener? = null

    /**
     * Shown only in the slim path, and only when the layout has no main_frame_view.
     */
    private var emailPromoContainer: View? = null

    /**
     * These lateinit fields are assigned in initView; they are usable as soon as any constructor
     * returns.
     */
    lateinit var signUpButton: Button
    lateinit var userAgreeText: TextView
    lateinit var userAgreeText2: TextView
    lateinit var cookiePolicy: CheckBox
    lateinit var userEmailPromo: CheckBox
    lateinit var userEmailNewsDigest: CheckBox

    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    public constructor(context: Context) : super(context) {
        // With no AttributeSet the slim attribute cannot be read, so this constructor always
        // builds the full variant.
        initView(context, null)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        // Only index 0 of ResourceIds.dimenAttrs is read; it defaults to false when absent.
        var slimVersion = false
        attrs?.let { attrs ->
            context.obtainStyledAttributes(attrs, ResourceIds.dimenAttrs).let { xta ->
                slimVersion = xta?.getBoolean(0, false) ?: false
                xta?.recycle()
            }
        }

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).run {
            // Passing this view as root attaches the inflated children directly, so the
            // findViewById calls below search this view.
            inflate(R.layout.create_account_view, this@CreateAccountView)
            
            signUpButton = findViewById(R.id.create_account_process_button)
            userAgreeText = findViewById(R.id.user_agree_text)
            userAgreeText2 = findViewById(R.id.user_agree_text2)
            cookiePolicy = findViewById(R.id.cb_cookie_policy)

            if (settings.oemBuildParams.useNewAgreementText) {
                userAgreeText.hide()
                userAgreeText2.show()
                cookiePolicy.show()
                userAgreeText2.let {
                    // A non-Activity context is passed as null to the link movement method.
                    it.movementMethod = ExternalLinkMovementMethod.getInstance(context as? Activity)
                    it.text = Html.fromHtml(getResourceString(R.string.registration_agree_text))
                }
                cookiePolicy.also {
                    it.movementMethod = ExternalLinkMovementMethod.getInstance(context as? Activity)
                    it.text = Html.fromHtml(getResourceString(R.string.registration_agree_text2))
                }
                // Sign-up stays disabled until the cookie policy is accepted
                signUpButton.isEnabled = false
                // Unchecking the box disables the button again, so the enabled state always
                // mirrors the checkbox.
                cookiePolicy.setOnCheckedChangeListener { _, isChecked -> signUpButton.isEnabled = isChecked }
            } else {
                userAgreeText.show()
                userAgreeText2.hide()
                cookiePolicy.hide()
                userAgreeText.let {
                    it.movementMethod = ExternalLinkMovementMethod.getInstance(context as? Activity)
                    val text = Html.fromHtml(getResourceString(R.string.registration_agree_text))
                    val builder = text as Spannable
                    // The spans of the parsed HTML are rewritten in place before the same object
                    // becomes the text.
                    URLSpanNoUnderline.replaceURLSpansWithNoUnderline(builder)
                    it.text = builder
                }
            }
            
            findViewById<View>(R.id.back_to_sign_in)
                .setOnClickListener { listener?.onBackToSignIn() }
            userEmailPromo = findViewById(R.id.user_email_promo)
            // The label is the title, a line break, then the description in the secondary text
            // colour; the description's placeholder is filled with app_name.
            userEmailPromo.text = Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                    getResourceString(R.string.offers_and_promotions), resources.getColor(android.R.color.secondary_text_dark),
                    String.format(resources.getString(R.string.offers_and_promotions_description),
                            resources.getString(R.string.app_name))))
            userEmailNewsDigest = findViewById(R.id.user_email_newsdigest)
            userEmailNewsDigest.text = Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                    getResourceString(R.string.news_digest), resources.getColor(android.R.color.secondary_text_dark),
                    getResourceString(R.string.news_digest_description)))

            signUpButton.setOnClickListener { listener?.onSignUp() }

            emailPromoContainer = findViewById(R.id.email_promo_container)
            // The slim variant hides the credentials form and the sign-up button
            if (slimVersion) {
                findViewById<View>(R.id.new_user_header).hide()
                findViewById<View>(R.id.user_email).hide()
                findViewById<View>(R.id.user_pwd).hide()
                signUpButton.hide()
                userAgreeText.hide()

                // setPadding returns Unit, which is non-null, so the run block executes only when
                // main_frame_view is absent.
                findViewById<View>(R.id.main_frame_view)?.setPadding(0, 0, 0, 0)
                            ?: run {
                                emailPromoContainer?.show()
                                findViewById<View>(R.id.main_frame).setPadding(0, 0, 0, 0)

                            }
            }

            val service = ServiceCursorHelper.currentService()
            // Example: billing country "US" pre-checks both boxes immediately with no flow. A null
            // country starts the flow, whose emitted country is checked on the main thread.
            if (!slimVersion && service != null) {
                if (service.billingInfo?.country == null)
                    disposables.add(SubscriptionApi.createSubscriptionStatusFlow(service)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { userSubscriptionStatus -> checkDefaultsForCountry(userSubscriptionStatus.country) })
                // When the country is null this passes "", which never matches, so the only effect
                // comes from the asynchronous result.
                checkDefaultsForCountry(service.billingInfo?.country ?: "")
            }
        }
    }

    // US users get the e-mail subscriptions pre-checked
    fun checkDefaultsForCountry(country: String?) {
        // An exact, case-sensitive match; any other value leaves the boxes as they are and never
        // unchecks them.
        if ("US" == country) {
            userEmailPromo.isChecked = true
            userEmailNewsDigest.isChecked = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After dispose the composite cannot be reused, so a view re-attached after detaching gets
        // no new status update.
        disposables.dispose()
    }

    public fun setListener(listener: AccountActionListener) {
        this.listener = listener
    }

    interface AccountActionListener {
        public fun onSignUp()
        public fun onBackToSignIn()
    }

    companion object {
        /**
         * Resolves strings through the application context from AppComponent3, not the view's own
         * context.
         */
        fun getResourceString(resourceId: Int): String {
            return AppComponent3.current().appContext.getString(resourceId)
        }
    }
}
