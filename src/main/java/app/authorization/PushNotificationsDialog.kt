/*
 * Shows a dialog asking the user to allow push notifications, built with SettingsRowBuilder from
 * an image, a title, a description, an allow button and a borderless "maybe later" button.
 * Dependencies are injected in onAttach, before onCreateView reads appConfiguration to pick the
 * text colour. Once the view exists, the show_notifications_request preference is set to false.
 * Any permission result, or a plain dismissal, closes the dialog and posts an empty "permissions"
 * result on the router fragment.
 */
package app.authorization

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.core.content.ContextCompat
import app.articledetails.BaseDialogFragment
import app.permission.ContextPermissionChecker
import app.settings3.AppConfig
import app.settings3.SettingsStore
import com.evsanor.nationalpost.android.R
import app.image.AuthorizationComponent
import dimens.DeviceUtils.dpToPx
import prefs.PrefsWriter
import app.logging.SettingsRowBuilder
import javax.inject.Inject

class PushNotificationsDialog : BaseDialogFragment() {

    @Inject
    lateinit var appConfiguration: AppConfig
    @Inject
    lateinit var analytics: ContextPermissionChecker
    @Inject
    lateinit var userSettings: SettingsStore

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to come before onCreateView, because reading the lateinit appConfiguration
        // before it is set throws.
        AuthorizationComponent.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The text colour follows the app mode: colorOnSecondary when the mode is enabled,
        // colorOnPrimary otherwise.
        val foreground = if (appConfiguration.appMode.enabled) {
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        } else {
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        }

        val builder = SettingsRowBuilder(requireContext())
            .addImage(R.drawable.background_push_notifications_request)
            .addCardTitle(
                R.string.push_notifications_request_title,
                bottomMargin = dpToPx(16),
                color = foreground
            )
            .addText(
                R.string.push_notifications_request_description,
                bottomMargin = dpToPx(16),
                color = foreground
            )
            .addButton(
                R.string.push_notifications_request_allow,
                bottomMargin = dpToPx(16),
                clickListener = PermissionClickListener(this, 0)
            ).addBorderlessButton(
                R.string.maybe_later,
                clickListener = DispatchClickListener(0, this)
            )
        // The builder's container is returned as the dialog's whole view, filling its parent with
        // a minimum height and its content centred vertically.
        return builder.container.apply {
            minimumHeight = resources.getDimensionPixelSize(R.dimen.authorization_dialog_min_height)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The result is posted only when a router fragment exists, and listeners under the
        // "permissions" key get an empty bundle however the dialog was closed.
        routerFragment?.let {
            it.setFragmentResult("permissions", Bundle(0))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The dialog closes after any permission result, granted or not, and dismiss then posts
        // the "permissions" result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dismiss()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The flag is written as soon as the view is created, so it is cleared even if the user
        // leaves without pressing either button.
        PrefsWriter.putBoolean(userSettings.statePrefs, "show_notifications_request", false)
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
