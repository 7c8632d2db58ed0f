/*
 * Builds a settings screen from six sections (account, reading, hotspot, information, publishers
 * and debug), all read from and written to SettingsViewModel and its repositories. onAttach
 * assigns the helper fields by hand from the global component. This must happen before
 * settingsViewModel is first read, because that property's factory lambda reads viewModelProvider.
 * initBinding then starts two view-lifecycle collectors and, depending on the settings_mode
 * argument, sets up every section or just one with its header hidden. Each setup method shows or
 * hides rows from repository flags, seeds checkboxes and descriptions from stored values, and
 * wires clicks to dialogs whose choices go to separate listener classes that receive this
 * fragment.
 */
package settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.gallery.DialogCancelListener
import app.articledetails.BaseBindingFragment
import app.authorization.DialogClickListener3
import app.authorization.DismissClickListener
import app.bootstrap.NavigationDependencies
import app.bootstrap.SettingsDependencies
import app.core.ActionClickListener2
import app.files.openAppSettings
import app.hotspot.HotspotManager
import app.permission.ContextPermissionChecker
import app.settings2.SettingsMenuFragment
import app.support.hide
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.evsanor.nationalpost.android.R
import app.di.AppComponent3
import component.AppComponentRoot
import component.ComponentProvider
import dimens.DeviceUtils
import feedback.CancelClickListener
import feedback.ConfirmClickListener
import java.io.Serializable
import javax.inject.Inject
import timber.log.Timber
import settings.view.SettingsScreenBinding
import storage.ui.StorageListAdapter

class SettingsFragment : BaseBindingFragment<SettingsScreenBinding>() {

    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject lateinit var settingsStorageHelper: SettingsDependencies
    @Inject lateinit var accountHelper: NavigationDependencies
    @Inject lateinit var locationHelper: HotspotManager
    @Inject lateinit var permissionHelper: ContextPermissionChecker

    /**
     * Selects which sections initBinding builds: All builds every one, and each other value builds
     * only its matching section.
     */
    enum class SettingsMode {
        All,
        General,
        Reading,
        HotSpot,
        Information,
        ForPublisher,
        Debug
    }

    /**
     * Created lazily on first access with viewModelProvider as factory, so it must not be touched
     * before onAttach has assigned that factory.
     */
    val settingsViewModel: SettingsViewModel by viewModels { viewModelProvider }

    /**
     * Typed as Serializable rather than SettingsMode, so initBinding's when compares by equality.
     * A stored value that is none of the enum constants matches no branch, and then no section is
     * set up. Missing arguments or a missing key fall back to All.
     */
    private val settingsMode: Serializable by lazy {
        arguments?.getSerializable("settings_mode") ?: SettingsMode.All
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SettingsScreenBinding =
        SettingsScreenBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the global component is of another type.
        val component =
            ComponentProvider.component as AppComponentRoot.Component

        viewModelProvider = component.viewModelFactoryProvider.get()

        val appComponent = component.appComponent

        // These two helpers are built here rather than injected. Both get the app context and call
        // appSettingsProvider.get() separately.
        settingsStorageHelper = SettingsDependencies(
            appComponent.context,
            component.appSettingsProvider.get()
        )

        accountHelper = NavigationDependencies(
            appComponent.context,
            appComponent.fileStore!!,
            component.appSettingsProvider.get()
        )

        // The !! assertions make attaching fail with NullPointerException when the app component
        // has not provided these values.
        locationHelper = appComponent.subscriptionManager!!
        permissionHelper = appComponent.networkClient!!
    }

    override fun SettingsScreenBinding.initBinding() {
        // Both collectors run in the view lifecycle's scope, so they are cancelled when the view
        // is destroyed. Each is given the owner and this fragment.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            ProgressCollectWhenResumed(owner, settingsViewModel.mirovikUpdates, this@SettingsFragment)
        }
        owner.lifecycleScope.launch {
            ToggleCollectWhenResumed(owner, settingsViewModel.serviceUpdates, this@SettingsFragment)
        }
        // In every single-section mode the section's own title is hidden, because that section
        // fills the screen alone. The divider is hidden too, except in General and Debug. The
        // matching setup method then runs, and the mode name goes to trackEvent.
        when (settingsMode) {
            SettingsMode.All -> {
                setupAccountSection()
                setupReadingSection()
                setupHotspotSection()
                setupInformationSection()
                setupPublisherSection()
                setupDebugSection()
                settingsViewModel.trackEvent("")
            }
            SettingsMode.General -> {
                binding.accountSection.tvTitle.hide()
                setupAccountSection()
                settingsViewModel.trackEvent("General")
            }
            SettingsMode.Reading -> {
                binding.aboutSection.apply {
                    tvTitle.hide()
                    divider.hide()
                }
                setupReadingSection()
                settingsViewModel.trackEvent("Reading")
            }
            SettingsMode.HotSpot -> {
                binding.notificationsSection.apply {
                    tvTitle.hide()
                    divider.hide()
                }
                setupHotspotSection()
                settingsViewModel.trackEvent("HotSpot")
            }
            SettingsMode.Information -> {
                binding.languageSection.apply {
                    tvTitle.hide()
                    divider.hide()
                }
                setupInformationSection()
                settingsViewModel.trackEvent("Information")
            }
            SettingsMode.ForPublisher -> {
                binding.storageSection.apply {
                    tvTitle.hide()
                    divider.hide()
                }
                setupPublisherSection()
                settingsViewModel.trackEvent("ForPublisher")
            }
            SettingsMode.Debug -> {
                binding.settingsSection.tvTitle.hide()
                setupDebugSection()
                settingsViewModel.trackEvent("Debug")
            }
        }
    }

    /**
     * The debug rows are shown only when the repository reports debug enabled; otherwise the whole
     * section collapses.
     */
    private fun setupDebugSection() = with(binding) {
        if (settingsViewModel.settingsRepository.isDebugEnabled()) {
            settingsSection.container.isVisible = true

            // The service name row is enabled only while the debug preference is on. Its click
            // opens a single-choice list of debugRepository.tags with debugRepository.version as
            // the checked position.
            val isAutorised = settingsViewModel.settingsRepository.isDebugPreferenceEnabled()
            settingsSection.itemAbout.apply {
                setSettingEnabled(isAutorised)
                setDescription(settingsViewModel.debugRepository.sessionToken)
                setItemClickListener {
                    activity?.let { activity ->
                        val builder = AlertDialog.Builder(
                            activity,
                            R.style.Theme_Pressreader_Info_Dialog_Alert
                        )
                        val serviceNames =
                            settingsViewModel.debugRepository.tags.toTypedArray()
                        builder.setTitle(R.string.service_name)
                            .setSingleChoiceItems(
                                serviceNames,
                                settingsViewModel.debugRepository.version,
                                ServiceNameClickListener(serviceNames, this@SettingsFragment)
                            )
                            .setNegativeButton(R.string.btn_cancel, DialogCancelListener())
                            .show()
                    }
                }
            }

            val isAuthorized = settingsViewModel.settingsRepository.isDebugPreferenceEnabled()
            settingsSection.itemAccount.apply {
                setChecked(isAuthorized)
                // Debug mode and the service name row go on and off together.
                setCheckBoxChangedListener { isEnabled ->
                    settingsSection.itemAbout.setSettingEnabled(isEnabled)
                    // Launched in the view model's scope on the IO dispatcher, so the change is
                    // not cancelled when the fragment's view goes away first.
                    settingsViewModel.viewModelScope.launch(Dispatchers.IO) {
                        EnableDebugModeCoroutine(settingsViewModel, isEnabled)
                    }
                }
            }

            // The toast is shown right after purgeCache returns, on the click thread.
            settingsSection.itemDownloads.setItemClickListener {
                settingsViewModel.settingsRepository.purgeCache()
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show()
            }

            // Each reset row calls its repository method directly, with no confirmation dialog.
            settingsSection.itemLanguage.setItemClickListener {
                settingsViewModel.settingsRepository.resetLanguage()
            }

            settingsSection.itemStorage.setItemClickListener {
                settingsViewModel.settingsRepository.resetStorage()
            }

            // The listener is handed the EditText itself rather than its text, because the command
            // is typed only after the dialog opens.
            settingsSection.itemNotifications.setItemClickListener {
                activity?.let { activity ->
                    val input = EditText(context)
                    AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle("Command")
                        .setView(input)
                        .setPositiveButton(R.string.btn_ok, DebugCommandClickListener(input, this@SettingsFragment))
                        .show()
                }
            }
        } else {
            settingsSection.container.isGone = true
        }
    }

    private fun setupAccountSection() = with(binding.accountSection) {
        container.isVisible = true

        if (!settingsViewModel.startPageHidden) {
            itemStartScreen.apply {
                // getOrNull turns an activityIndex outside libraryTabs into null, so the
                // description falls back to the my library label instead of throwing.
                val currentIndex =
                    settingsViewModel.libraryTabs.getOrNull(settingsViewModel.settingsRepository.activityIndex)
                setDescription(getString(currentIndex ?: R.string.navigation_my_library))
                setItemClickListener(object : () -> Unit {
                    override fun invoke() {
                        activity?.let { activity ->
                            val builder = AlertDialog.Builder(
                                activity,
                                R.style.Theme_Pressreader_Info_Dialog_Alert
                            )
                            // The options come from the same libraryTabs as the description, so
                            // activityIndex as the checked position points at the same tab.
                            val options = settingsViewModel.libraryTabs
                                .map { getString(it) }
                                .toTypedArray()
                            builder.setTitle(R.string.select_start_screen)
                                .setSingleChoiceItems(
                                    options,
                                    settingsViewModel.settingsRepository.activityIndex,
                                    StartPageClickListener(this@SettingsFragment)
                                )
                                .show()
                        }
                    }
                })
            }
        } else {
            itemStartScreen.isGone = true
        }

        if (settingsViewModel.tipsVisible) {
            itemTips.setItemClickListener {
                activity?.let { activity ->
                    val builder = AlertDialog.Builder(
                        activity, R.style.Theme_Pressreader_Info_Dialog_Alert
                    )
                    // When the start page row is hidden, the title uses the formatted variant with
                    // the repository's argument; otherwise it uses the plain tips title.
                    val text = if (settingsViewModel.startPageHidden) {
                        getString(
                            R.string.pref_tips_formatted,
                            settingsViewModel.settingsRepository.tipsFormatArgument()
                        )
                    } else {
                        getString(R.string.pref_tips)
                    }
                    builder.setTitle(text)
                        .setMessage(R.string.dlg_show_tips)
                        .setPositiveButton(R.string.btn_yes, ClearDownloadsClickListener(this@SettingsFragment))
                        .setNegativeButton(R.string.btn_no, DialogCancelListener())
                        .show()
                }
            }
        } else {
            itemTips.isGone = true
        }

        if (settingsViewModel.removeIssuesVisible) {
            itemRemoveIssues.apply {
                val currentLimit = settingsViewModel.settingsRepository.keepBackIssues()
                // A limit of 1 or more shows the keep-back count, and zero or less shows the never
                // label.
                val displayIndex = if (currentLimit >= 1) {
                    getString(R.string.keep_back_issues, currentLimit)
                } else {
                    getString(R.string.cleanup_never)
                }
                setDescription(displayIndex)
                setItemClickListener {
                    activity?.let { activity ->
                        val texts = arrayListOf(getString(R.string.cleanup_never))
                            .apply {
                                addAll(
                                    settingsViewModel.retentionDays.map {
                                        getString(R.string.keep_back_issues, it)
                                    }
                                )
                            }.toTypedArray()
                        val builder = AlertDialog.Builder(
                            activity, R.style.Theme_Pressreader_Info_Dialog_Alert
                        )
                        builder.setTitle(R.string.pref_cleanup)
                            .setSingleChoiceItems(
                                texts,
                                settingsViewModel.retentionDays.indexOf(
                                    settingsViewModel.settingsRepository.keepBackIssues()
                                ) + 1,
                                CleanupCountClickListener(this@SettingsFragment)
                            )
                            .show()
                    }
                }
            }
        } else {
            itemRemoveIssues.isGone = true
        }

        if (settingsViewModel.storagePathVisible) {
            // Fills the description now. The method is public, so code outside this setup can call
            // it again to refresh the row.
            updateStoragePathDescription()
            itemStoragePath.setItemClickListener {
                activity?.let { activity ->
                    // Every storage location is listed, selected or not
                    val items = settingsStorageHelper.getStorageItems().toList()
                    // The same adapter instance is given to ActionClickListener2, so the clicked
                    // position resolves against these items.
                    val adapter = StorageListAdapter(activity)
                    adapter.items = items
                    AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.data_storage_path)
                        .setAdapter(adapter, ActionClickListener2(1, adapter, this@SettingsFragment))
                        .setNegativeButton(R.string.btn_cancel, DialogCancelListener())
                        .show()
                }
            }
        } else {
            itemStoragePath.isGone = true
        }

        // The account checkbox is not hidden here, and every change writes straight through to the
        // repository.
        itemAccount.apply {
            setChecked(settingsViewModel.accountEnabled)
            setCheckBoxChangedListener { checked ->
                settingsViewModel.settingsRepository.setAccountEnabled(checked)
            }
        }

        if (settingsViewModel.deliveryVisible) {
            itemDelivery.apply {
                setChecked(settingsViewModel.settingsRepository.isDeliveryEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setDeliveryEnabled(checked)
                }
            }
        } else {
            itemDelivery.isGone = true
        }

        if (!settingsViewModel.internalStorageHidden) {
            itemInternalStorage.apply {
                setChecked(settingsViewModel.settingsRepository.isInternalStorageEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setInternalStorageEnabled(checked)
                }
            }
        } else {
            itemInternalStorage.isGone = true
        }

        // Any null along the chain, such as no activity yet, makes the comparison with true false,
        // and the accordion row is then hidden.
        val hasNewsproto =
            activity?.supportFragmentManager?.fragments?.any { it is SettingsMenuFragment } == true

        // The accordion row needs both a tablet and a SettingsMenuFragment among the activity's
        // fragments.
        if (DeviceUtils.isTablet() && hasNewsproto) {
            itemAccordion.apply {
                setChecked(settingsViewModel.settingsRepository.isAccordionEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setAccordionEnabled(checked)
                }
            }
        } else {
            itemAccordion.isGone = true
        }

        if (settingsViewModel.settingsRepository.isDataManagementEnabled()) {
            itemDataManagement.apply {
                setItemClickListener {
                    activity?.let { activity ->
                        val clearOptions = listOf(
                            R.string.pref_clear_data_cache,
                            R.string.pref_clear_data_cache_and_downloads,
                            R.string.pref_clear_data_full
                        ).map {
                            getString(it)
                        }.toTypedArray()
                        val builder = AlertDialog.Builder(
                            activity, R.style.Theme_Pressreader_Info_Dialog_Alert
                        )
                        // Nothing is preselected (-1), and picking an option has no listener of
                        // its own. setCancelable(false) stops back presses and outside taps from
                        // closing the dialog, so it ends only through Cancel or Delete, and Delete
                        // hands off to ClearCacheOptionClickListener.
                        builder.setTitle(R.string.pref_application_data_management)
                            .setCancelable(false)
                            .setSingleChoiceItems(clearOptions, -1, null)
                            .setNegativeButton(R.string.btn_cancel, DialogCancelListener())
                            .setPositiveButton(R.string.btn_delete, ClearCacheOptionClickListener(this@SettingsFragment))
                            .show()
                    }
                }
            }
        } else {
            itemDataManagement.isGone = true
        }

        itemNotifications.apply {
            // Notification permission is a runtime permission only from API 33 (TIRAMISU), so on
            // older versions the row is hidden. The checkbox starts from the current grant state,
            // not from a stored preference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                setChecked(permissionHelper.hasPermission(Manifest.permission.POST_NOTIFICATIONS))
                setCheckBoxChangedListener { checked ->
                    if (checked) {
                        if (!permissionHelper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                            if (permissionHelper.isPermissionAsked(
                                    requireActivity(),
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                            ) {
                                requireActivity().openAppSettings()
                            } else {
                                permissionHelper.requestPermission(
                                    requireActivity(),
                                    Manifest.permission.POST_NOTIFICATIONS
                                )
                            }
                        }
                    } else {
                        requireActivity().openAppSettings()
                    }
                }
            } else {
                hide()
            }
        }

        if (settingsViewModel.settingsRepository.isThemeEnabled()) {
            itemTheme.apply {
                setDescription(settingsViewModel.settingsRepository.themeLabel)
                setItemClickListener {
                    activity?.let { activity ->
                        val themes = settingsViewModel.settingsRepository.themeNames().toTypedArray()
                        val builder = AlertDialog.Builder(
                            activity, R.style.Theme_Pressreader_Info_Dialog_Alert
                        )
                        // themeIndex gives the checked row within themeNames, so both lists must
                        // stay in the same order.
                        builder.setTitle(R.string.theme)
                            .setSingleChoiceItems(
                                themes,
                                settingsViewModel.settingsRepository.themeIndex(),
                                ThemeClickListener(this@SettingsFragment)
                            )
                            .setNegativeButton(R.string.btn_cancel, DismissClickListener(1))
                            .show()
                    }
                }
            }
        } else {
            itemTheme.isGone = true
        }
    }

    private fun setupHotspotSection() = with(binding.notificationsSection) {
        // The hotspot switch starts from mirovikRepository.isActive and hands each change to
        // toggleHotspot in the view model rather than to the repository.
        if (settingsViewModel.settingsRepository.isHotspotSectionEnabled()) {
            container.isVisible = true

            val hotspotIsOn = settingsViewModel.mirovikRepository.isActive()
            itemOne.apply {
                setChecked(hotspotIsOn)
                setCheckBoxChangedListener { use ->
                    settingsViewModel.toggleHotspot(use)
                }
            }

            // When isVisible is false the location row is gone. Otherwise the row is checked from
            // isRunning, a separate state from isActive above.
            val locationOn = settingsViewModel.mirovikRepository.isVisible()
            itemLocation.apply {
                if (locationOn) {
                    setChecked(settingsViewModel.mirovikRepository.isRunning())
                    setCheckBoxChangedListener(MirovikToggleLambda(this@with, this@SettingsFragment))
                } else {
                    isGone = true
                }
            }

            // The description is HTML so the address shows as a mailto link, while the row click
            // sends mail to the same address through sendEmail.
            val email = getString(R.string.hotspot_email)
            val html = "${getString(R.string.for_hotspot_sponsors_body)} " +
                    "<a href=\"mailto:${email}\">$email</a>"
            itemThree.apply {
                setDescription(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
                setItemClickListener {
                    sendEmail(this@SettingsFragment, email)
                }
            }
        } else {
            container.isGone = true
        }
    }

    private fun setupInformationSection() = with(binding.languageSection) {
        if (settingsViewModel.settingsRepository.isInformationEnabled()) {
            container.isVisible = true

            // The feedback dialog passes the activity to both button listeners, and the confirm
            // listener also gets null as its second argument.
            itemFeedback.setItemClickListener {
                activity?.let { activity ->
                    AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        .setTitle(R.string.more_send_us_feedback)
                        .setMessage(R.string.more_send_us_feedback_logs)
                        .setPositiveButton(R.string.btn_yes, ConfirmClickListener(activity, null))
                        .setNegativeButton(R.string.btn_no, CancelClickListener(activity))
                        .create()
                        .show()
                }
            }

            itemVersion.apply {
                setDescription(getString(
                    R.string.pref_version_caption,
                    getString(R.string.app_name),
                    settingsViewModel.settingsRepository.appVersion()
                ))
                setItemClickListener(DebugTapLambda(this@with, this@SettingsFragment))
            }

            itemLicenses.setItemClickListener {
                // The title is set on the licenses activity class before the activity starts, so
                // the list opens with the localized title.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.pref_license))
                startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
            }

            itemTerms.setItemClickListener {
                // Terms uses the nullable context and does nothing when the fragment is detached.
                // Privacy uses requireActivity, which throws IllegalStateException when there is
                // no activity.
                context?.let { context ->
                    AppComponent3.current().navigationRouter()
                        .launchExternalWebViewer(context, getString(R.string.terms_of_use_url))
                }
            }

            itemPrivacy.setItemClickListener {
                AppComponent3.current().navigationRouter()
                    .launchExternalWebViewer(requireActivity(), requireActivity().getString(R.string.privacy_policy_url))
            }

        } else {
            container.isGone = true
        }
    }

    private fun setupPublisherSection() = with(binding.storageSection) {
        if (settingsViewModel.settingsRepository.isForPublishersEnabled()) {
            container.isVisible = true

            val email = getString(R.string.publishing_email)
            // This link HTML is a format argument to for_publishers_body along with the app name,
            // and the combined string is parsed so the link renders.
            val html =
                "<a href=\"mailto:${email}\">$email</a>"
            itemEmail.apply {
                setDescription(
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.for_publishers_body,
                            getString(R.string.app_name),
                            html
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
                setItemClickListener {
                    sendEmail(this@SettingsFragment, email)
                }
            }
        } else {
            container.isGone = true
        }
    }

    /**
     * The section is always made visible. Each switch row below follows one pattern: it is hidden
     * unless the repository reports it available, and otherwise it is seeded from the stored value
     * and writes each change back.
     */
    private fun setupReadingSection() = with(binding.aboutSection) {
        container.isVisible = true

        if (settingsViewModel.settingsRepository.isSmartZoomAvailable()) {
            itemSmartZoom.apply {
                setChecked(settingsViewModel.settingsRepository.isSmartZoomEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setSmartZoomEnabled(checked)
                }
            }
        } else {
            itemSmartZoom.isGone = true
        }

        if (settingsViewModel.settingsRepository.isPelriDorAvailable()) {
            itemPelriDor.apply {
                setChecked(settingsViewModel.settingsRepository.isPelriDorEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setPelriDorEnabled(checked)
                }
            }
        } else {
            itemPelriDor.isGone = true
        }

        if (settingsViewModel.settingsRepository.isTtsAvailable()) {
            itemTts.apply {
                setChecked(settingsViewModel.settingsRepository.isTtsEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setTtsEnabled(checked)
                }
            }
        } else {
            itemTts.isGone = true
        }

        if (settingsViewModel.settingsRepository.isFullScreenAvailable()) {
            itemFullScreen.apply {
                setChecked(settingsViewModel.settingsRepository.isFullScreenEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setFullScreenEnabled(checked)
                }
            }
        } else {
            itemFullScreen.isGone = true
        }


        if (settingsViewModel.settingsRepository.isFullScreenHighlightAvailable()) {
            itemFullScreenHighlight.apply {
                setChecked(settingsViewModel.settingsRepository.isFullScreenHighlightEnabled())
                setCheckBoxChangedListener { checked ->
                    settingsViewModel.settingsRepository.setFullScreenHighlightEnabled(checked)
                }
            }
        } else {
            itemFullScreenHighlight.isGone = true
        }

        // Sleep is a choice rather than a switch. Its description comes from sleepDescription, and
        // sleepIndex gives the checked row in sleepOptions.
        if (settingsViewModel.settingsRepository.isSleepAvailable()) {
            itemSleep.apply {
                setDescription(settingsViewModel.settingsRepository.sleepDescription())
                setItemClickListener {
                    activity?.let { activity ->
                        val options = settingsViewModel.settingsRepository.sleepOptions().toTypedArray()
                        val builder = AlertDialog.Builder(
                            activity, R.style.Theme_Pressreader_Info_Dialog_Alert
                        )
                        builder.setTitle(R.string.postpone_sleep)
                            .setSingleChoiceItems(
                                options,
                                settingsViewModel.settingsRepository.sleepIndex(),
                                DialogClickListener3(this@SettingsFragment, 1)
                            )
                            .setNegativeButton(R.string.btn_cancel, DialogCancelListener())
                            .show()
                    }
                }
            }

        } else {
            itemSleep.isGone = true
        }

        if (settingsViewModel.settingsRepository.isTranslationAvailable()) {
            itemTranslation.apply {
                // The click goes to targetBaseFragment only if it implements
                // SettingsActionListener. Any other target, or none, makes the click a no-op.
                setItemClickListener {
                    (targetBaseFragment as? SettingsActionListener)?.onSettingsAction()
                }
            }
        } else {
            itemTranslation.isGone = true
        }
    }

    /**
     * Shows the absolute path of the stored location, or the default storage label when
     * storagePath returns null. It writes to the account section's row, so the binding must exist
     * when this is called.
     */
    fun updateStoragePathDescription() {
        val description = settingsViewModel.settingsRepository.storagePath()?.absolutePath
            ?: getString(R.string.default_storage)
        binding.accountSection.itemStoragePath.setDescription(description)
    }

    /**
     * Results for any permission request from this fragment arrive here. If fine location is among
     * them and now granted, locationHelper continues with its own request. In every other case,
     * including results for unrelated permissions, the location switch is reset to whether mirovik
     * is running, so a refused request does not leave it checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            locationHelper.requestLocationPermission(requireActivity(), 22001, null)
        } else {
            binding.notificationsSection.itemLocation.setCheckedSilently(settingsViewModel.mirovikRepository.isRunning())
        }
    }

    /**
     * Does nothing when the fragment has no activity. The message/rfc822 type limits the chooser
     * to apps that handle mail. Any exception from building or starting the chooser is logged and
     * swallowed, and the screen stays as it was.
     */
    private fun sendEmail(settingsFragment: SettingsFragment, email: String) {
        settingsFragment.activity?.let { activity ->
            try {
                ShareCompat.IntentBuilder(activity)
                    .setEmailTo(arrayOf(email))
                    .setType("message/rfc822")
                    .startChooser()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Implemented by the target fragment to receive translation row clicks from
     * setupReadingSection.
     */
    fun interface SettingsActionListener {

        fun onSettingsAction()
    }
}
