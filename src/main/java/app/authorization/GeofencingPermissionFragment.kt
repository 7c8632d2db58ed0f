package app.authorization

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.articledetails.BaseDialogBindingFragment
import app.di2.AccountsComponent
import app.di2.DaggerAccountsComponent.AccountsComponentImpl
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import app.logging.SettingsRowBuilder
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.databinding.FragmentGeofencingPermissionBinding
import dimens.DeviceUtils
import prefs.PrefsWriter

/**
 * Holt mit beim erklären warum wir den Zugriff auf Location brauchen
 */

class GeofencingPermissionFragment: BaseDialogBindingFragment<FragmentGeofencingPermissionBinding>(){
    /**
     * Explains to the user why location access is needed before the permission is requested.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentGeofencingPermissionBinding =
        FragmentGeofencingPermissionBinding::inflate
    lateinit var mirovikController: HotspotManager
    lateinit var appConfiguration: AppConfig

    /**
     * Dependencies must be set here, before bindView, which reads appConfiguration.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val coreComponent = (AccountsComponent.component as AccountsComponentImpl).coreComponent
        val hotspotManager = coreComponent.mirovikController()
        s7.c1_2.c(hotspotManager)
        mirovikController = hotspotManager

        val appConfig = coreComponent.appConfiguration()
        s7.c1_2.c(appConfig)
        appConfiguration = appConfig

        val settingsStore = coreComponent.settingsStore()
        s7.c1_2.c(settingsStore)
        // Opening this dialog turns off the "show_notifications_request" flag.
        PrefsWriter.putBoolean(settingsStore.statePrefs, "show_notifications_request", false)
    }


    override fun FragmentGeofencingPermissionBinding.bindView() {

        // Text colour follows the theme: colorOnSecondary on dark, colorOnPrimary otherwise.
        val pc = if (appConfiguration.appMode.isDarkTheme)
            n3.b_2.d_2.a(requireContext(), R.color.colorOnSecondary)
        else
            n3.b_2.d_2.a(requireContext(), R.color.colorOnPrimary)

        val top = SettingsRowBuilder(requireContext())
            .addImage(R.drawable.img_map_geofencing)
            .addCardTitle(
                textRes = R.string.geofencing_permissions_title,
                margin = DeviceUtils.dpToPx(16),
                textColor = pc
            )
            .addText(
                textRes = R.string.geofencing_permissions_description,
                margin = DeviceUtils.dpToPx(16),
                textColor = pc
            ).addButton(
                textRes = R.string.onboarding_continue,
                margin = DeviceUtils.dpToPx(16),
                action = FragmentClickListener(this@GeofencingPermissionFragment, 0),
                viewId = y3.m0_2.e_2.a()
            ).addBorderlessButton(
                textRes = R.string.btn_cancel,
                action = DialogClickListener(0, this@GeofencingPermissionFragment),
                viewId = y3.m0_2.e_2.a()
            )

        // The built row layout is centred vertically and added into flContent.
        top.layout.apply {
            gravity = Gravity.CENTER_VERTICAL
            flContent.addView(this)
        }
    }

}
