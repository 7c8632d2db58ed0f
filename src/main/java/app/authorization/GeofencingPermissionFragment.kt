/*
 * A dialog fragment that explains the location permission and lets the user continue or cancel.
 * onAttach takes the hotspot manager and app config from AppComponent3 and writes false under
 * show_notifications_request in the state prefs, so every attach clears that flag. initBinding
 * then builds a column with SettingsRowBuilder (image, title, description, continue button,
 * borderless cancel button) and adds it to flContent. Continue goes through FragmentClickListener
 * action 0, which reads mirovikController, so onAttach must run before any click.
 */
package app.authorization

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articledetails.BaseDialogBindingFragment
import androidx.core.content.ContextCompat
import app.di.AppComponent3
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import app.logging.SettingsRowBuilder
import app.logging.addBorderlessButton
import app.logging.addButton
import app.logging.addCardTitle
import app.logging.addImage
import app.logging.addText
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.databinding.FragmentGeofencingPermissionBinding
import dimens.DeviceUtils
import prefs.PrefsWriter
import theme.NightModeUtils

/**
 * Holt mit beim erklären warum wir den Zugriff auf Location brauchen
 */

class GeofencingPermissionFragment: BaseDialogBindingFragment<FragmentGeofencingPermissionBinding>(){
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGeofencingPermissionBinding =
        FragmentGeofencingPermissionBinding::inflate
    /**
     * Set in onAttach and read by FragmentClickListener; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mirovikController: HotspotManager
    /**
     * Assigned in onAttach but not read anywhere in this class.
     */
    lateinit var appConfiguration: AppConfig

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val coreComponent = AppComponent3.current()
        mirovikController = coreComponent.hotspotManager
        appConfiguration = coreComponent.appConfiguration
        val settingsStore = coreComponent.userSettings
        PrefsWriter.putBoolean(settingsStore.statePrefs, "show_notifications_request", false)
    }


    override fun initBinding(binding: FragmentGeofencingPermissionBinding) {

        // Text colour follows night mode, colorOnSecondary when dark and colorOnPrimary otherwise,
        // and is used for the title and the description.
        val pc = if (NightModeUtils.isNightMode(requireContext()))
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        else
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)

        val top = SettingsRowBuilder(requireContext(), 0).apply {
            addImage(R.drawable.img_map_geofencing)
            addCardTitle(
                R.string.geofencing_permissions_title,
                marginTop = DeviceUtils.dpToPx(16),
                textColor = pc
            )
            addText(
                R.string.geofencing_permissions_description,
                marginTop = DeviceUtils.dpToPx(16),
                textColor = pc
            )
            addButton(
                R.string.onboarding_continue,
                marginTop = DeviceUtils.dpToPx(16),
                listener = FragmentClickListener(this@GeofencingPermissionFragment, 0),
                id = View.generateViewId()
            )
            addBorderlessButton(
                R.string.btn_cancel,
                listener = DialogClickListener(0, this@GeofencingPermissionFragment),
                id = View.generateViewId(),
                textColor = accentColor
            )
        }

        top.container.apply {
            // Centres the built rows vertically in their container before the container is added
            // to flContent.
            gravity = Gravity.CENTER_VERTICAL
            binding.flContent.addView(this)
        }
    }

}
