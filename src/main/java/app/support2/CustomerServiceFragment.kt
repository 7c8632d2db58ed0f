/*
 * Shows a customer service screen with a toolbar and with a support email and phone number taken
 * from app settings; tapping either one hands off to an email or dialer app. bindingInflater
 * points at one shared inflater object, which inflates the layout, looks up each required child
 * view and fails fast when one is missing. initBinding then sets the toolbar's visibility from the
 * arguments, wires back navigation and fills or hides the contact rows.
 */
package app.support2

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.articledetails.BaseBindingFragment
import timber.log.Timber
import app.di.AppComponent3
import app.settings3.AppConfig
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding

internal class CustomerServiceFragment : BaseBindingFragment<PrCustomerServiceBinding>() {
    private val settings: AppConfig.SettingsOption =
        AppComponent3.current().appConfiguration.settingsOptions

    override val title: String
        get() = getString(R.string.customer_service)
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrCustomerServiceBinding
        get() = Companion.bindingInflater

    override fun PrCustomerServiceBinding.initBinding() {
        // The toolbar is hidden only when the arguments carry hideToolbar set to true; missing
        // arguments or a missing key keep it visible.
        binding.toolbar.visibility =
            if (arguments?.getBoolean("hideToolbar", false) == true) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Type 0 of SwitchClickListener passes the back action to the fragment's router fragment.
        toolbar.setNavigationOnClickListener(
            SwitchClickListener(0,
                this@CustomerServiceFragment
            )
        )

        val prefFeedbackPhoneNumber = settings.prefFeedbackPhoneNumber

        with(customerServicePhone) {
            // A null or empty number hides the row instead of showing a blank entry.
            if (prefFeedbackPhoneNumber.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = settings.prefFeedbackPhoneNumber
            }
        }

        with(customerServiceEmail) {
            val prefFeedbackEmail = settings.prefFeedbackEmail

            if (prefFeedbackEmail.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = settings.prefFeedbackEmail
            }

            // The click handler is set even when the row is hidden. It builds a mailto URI from
            // the displayed text, and a missing mail app only gets logged.
            setOnClickListener {
                val to = customerServiceEmail.text.toString()
                val email =
                    Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
                try {
                    activity?.startActivity(email)
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
        }

        customerServicePhone.apply {
            // This check runs after the settings check, so the resource string alone decides
            // whether the phone row ends up visible.
            visibility = if (getString(R.string.pref_feedback_phone_number).isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            setOnClickListener {
                val to = customerServicePhone.text.toString()
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", to, null))
                try {
                    activity?.startActivity(intent)
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
        }

    }

    /**
     * The constructor is private and the companion holds a single instance, so every fragment
     * shares one stateless inflater.
     */
    private class CustomerServiceInflater private constructor() :
        (LayoutInflater, ViewGroup?, Boolean) -> PrCustomerServiceBinding {

        override fun invoke(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToRoot: Boolean
        ): PrCustomerServiceBinding {
            // The view is inflated unattached and added only when asked, so bind runs on the same
            // root either way; attachToRoot with a null container throws.
            val view = inflater.inflate(R.layout.pr_customer_service, container, false)
            if (attachToRoot) {
                container!!.addView(view)
            }
            return bind(view)
        }

        /**
         * Each required child is looked up by ID, and a missing one throws a NullPointerException
         * naming that resource.
         */
        private fun bind(rootView: View): PrCustomerServiceBinding {
            val customerServiceEmail = androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.customer_service_email) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(R.id.customer_service_email)
                    }"
                )
            val customerServicePhone = androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.customer_service_phone) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(R.id.customer_service_phone)
                    }"
                )
            val divider = androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.divider)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(R.id.divider)
                    }"
                )
            val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.toolbar) as Toolbar?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        rootView.resources.getResourceName(R.id.toolbar)
                    }"
                )
            // The root view must be a LinearLayout or this cast fails.
            return PrCustomerServiceBinding(
                rootView as LinearLayout,
                customerServiceEmail,
                customerServicePhone,
                toolbar
            )
        }

        companion object {
            val instance = CustomerServiceInflater()
        }
    }

    companion object {
        private val bindingInflater = CustomerServiceInflater.instance
    }
}
