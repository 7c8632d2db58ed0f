/*
 * Builds a settings screen from Item models, one section at a time. The debug section gets
 * hand-built test items, and every other row is built by getItem from its SettingsItemType. After
 * all rows are set, onViewCreated tells the view model the screen opened and starts observing its
 * state, so updates arrive only once the items exist. onChanged reacts to DataState by rebuilding,
 * clicking or showing hotspot rows, and to WebViewState by opening its URL; the other states are
 * ignored.
 */
package settings

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.settings.databinding.FragmentSettinsAllBinding
import settings.view.SettingsMainBinding

class SettingsFragment : Fragment(R.layout.fragment_settins_all) {

    /**
     * Obtained with the default viewModels factory, with no custom factory passed.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val binding by viewBinding(FragmentSettinsAllBinding::inflate)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.sectionDebug) {
            tvTitle.text = getString(R.string.settings_title)
            tvTitle.contentDescription = tvTitle.text.toString()

            // The debug mode state is read twice from Settings, once for the subtitle text and
            // once for the switch.
            itemDebugMode.item = Item(
                title = getString(R.string.settings_item_debug_mode),
                subTitle = getSettingDebugModeStatus(
                    Settings.isDebugModeEnabled(requireContext())
                ),
                isSettingEnable = Settings.isDebugModeEnabled(requireContext()),
                onSettingChanged = OnSettingEnabledChanged(this@with, this@SettingsFragment)
            )

            itemResetHotspot.item = Item(
                title = getString(R.string.settings_item_reset_hotspot),
                subTitle = getString(R.string.settings_item_t_reset_hotspot),
                rightIcon = R.drawable.list_icon_go_right,
                onClick = {
                    settingsViewModel.resetHotspot()
                }
            )

            // Test rows share getTestItem's shape, so each shows the go-right icon and runs only
            // its onClick.
            itemOnboardingSkipReset.item = getTestItem(
                getString(R.string.settings_item_onboarding_skip_reset),
                getString(R.string.settings_item_t_onboarding_skip_reset),
                onClick = { settingsViewModel.resetOnboardingSkip() }
            )

            itemOnboardingFullReset.item = getTestItem(
                getString(R.string.settings_item_onboarding_full_reset),
                getString(R.string.settings_item_t_onboarding_full_reset),
                onClick = { settingsViewModel.resetOnboardingFull() }
            )

            itemInternalCommand.item = getTestItem(
                getString(R.string.settings_item_internal_cmd),
                getString(R.string.settings_item_t_internal_cmd),
                onClick = {
                    cmd.start(requireContext(), CmdType.All)
                }
            )

            // The service name row exists only when cmd reports that command enabled; otherwise it
            // is gone. Its onClick is the trailing lambda.
            if (cmd.isEnabled(CmdType.ServiceName)) {
                itemServiceName.item = getTestItem(
                    getString(R.string.internal_cmd_service_name),
                    getString(R.string.internal_cmd_service_name_subtitle),
                ) {
                    SwitchServiceDialog(this@SettingsFragment.requireActivity()).show()
                }
            } else {
                itemServiceName.gone()
            }
        }

        with(binding.sectionGeneral) {
            tvTitle.text = getString(R.string.settings_title_general)
            tvTitle.contentDescription = tvTitle.text.toString()

            // Each general row is driven entirely by its SettingsItemType through getItem, with no
            // per-row wiring here.
            itemDataAccess.item = getItem(SettingsItemType.DataAccess)
            itemDataManagement.item = getItem(SettingsItemType.DataManagement)
            itemDelivery.item = getItem(SettingsItemType.IssueDelivery)
            itemInternalStorage.item = getItem(SettingsItemType.InternalStorage)
            itemStoragePath.item = getItem(SettingsItemType.StoragePath)
            itemNotifications.item = getItem(SettingsItemType.Notification)
            itemRemoveIssues.item = getItem(SettingsItemType.RemoveIssues)
            itemTheme.item = getItem(SettingsItemType.Theme)
            itemAccordion.item = getItem(SettingsItemType.AccordionDisplay)
            itemStartScreen.item = getItem(SettingsItemType.DefaultScreen)
            itemTips.item = getItem(SettingsItemType.Tips)

        }


        with(binding.sectionReading) {
            tvTitle.text = getString(R.string.settings_reading_section_title)
            tvTitle.contentDescription = tvTitle.text.toString()

            itemSmartZoom.item = getItem(SettingsItemType.SmartZoom)
            itemPelriDor.item = getItem(SettingsItemType.PelriDor)
            itemTts.item = getItem(SettingsItemType.Tts)
            itemSleep.item = getItem(SettingsItemType.Sleep)
            itemTranslation.item = getItem(SettingsItemType.Translation)
            itemFullScreenHighlight.item = getItem(SettingsItemType.FullScreenHighlight)
            itemFullScreen.item = getItem(SettingsItemType.FullScreenMode)
        }

        with(binding.sectionInfo) {
            tvTitle.text = getString(R.string.settings_title_info)
            tvTitle.contentDescription = tvTitle.text.toString()

            itemFeedback.item = getItem(SettingsItemType.Feedback)
            itemLicenses.item = getItem(SettingsItemType.Licenses)
            itemPrivacyPolicy.item = getItem(SettingsItemType.PrivacyPolicy)
            itemTermsOfUse.item = getItem(SettingsItemType.TermsOfUse)
            itemVersion.item = getItem(SettingsItemType.Version)
        }

        with(binding.sectionPublishers) {
            tvTitle.text = getString(R.string.prefs_section_source_sources)
            tvTitle.contentDescription = tvTitle.text.toString()

            itemPublishers.item = getItem(SettingsItemType.Publishers)
        }

        with(binding.sectionHotspot) {
            tvTitle.text = getString(R.string.prefs_section_hotspot)
            tvTitle.contentDescription = tvTitle.text.toString()

            itemHotSpot.item = getItem(SettingsItemType.Hotspot)
            itemLocation.item = getItem(SettingsItemType.Location)
        }

        // This is called before observing starts. Observation is tied to viewLifecycleOwner, so
        // state stops arriving once the view is destroyed.
        settingsViewModel.onOpenSettings()

        settingsViewModel.observeData().observe(viewLifecycleOwner, ::onChanged)
    }

    private fun onChanged(state: SettingsScreenState) {
        Log.d("robin", "${this::class.java.simpleName}.${::onChanged.name}: ${state.javaClass.simpleName}")
        when (state) {
            is DataState -> {
                // The branches are exclusive and checked in order. A hotspot reset rebuilds both
                // hotspot items from their types, present pro hotspot data clicks both items, and
                // only otherwise is the sponsor state examined.
                if (state.resetHotspot) {
                    binding.sectionHotspot.itemHotSpot.item = getItem(SettingsItemType.Hotspot)
                    binding.sectionHotspot.itemLocation.item = getItem(SettingsItemType.Location)
                } else if (state.proHotspotData != null) {
                    with(binding.sectionHotspot) {
                        itemHotSpot.performClick()
                        itemLocation.performClick()
                    }
                } else if (state.sponsorState != null) {
                    // The sponsor row is made visible and then hidden again when the list is null
                    // or empty, so it ends up visible only with at least one sponsor. A
                    // non-Sponsor state leaves the row unchanged.
                    if (state.sponsorState is SponsorState.Sponsor) {
                        binding.sectionHotspot.itemSponsor.visible()
                        if (state.sponsorState.sponsorList.isNullOrEmpty())
                            binding.sectionHotspot.itemSponsor.gone()
                    }
                }
            }
            is ClearLoadingState -> {
            }
            is ClearUiState -> {
            }
            is ProgressState -> {
            }
            is WebViewState -> {
                InternalWebViewActivity.open(requireActivity(), state.url)
            }
        }
    }

    private fun getItem(
        type: SettingsItemType,
    ): Item {
        // getTitleValueDefault returns a triple: first becomes titleDefault, second becomes
        // valueDefault and third becomes details. onReset is bound to this type's getLeftIcon.
        val titleValueDefault = type.getTitleValueDefault(requireContext())

        return Item(
            type = type,
            title = getString(type.titleResId),
            subTitle = type.getSubTitle(requireContext()),
            value = type.getValue(requireContext()),
            details = titleValueDefault.third,
            titleDefault = titleValueDefault.first,
            valueDefault = titleValueDefault.second,
            onReset = type::getLeftIcon
        )
    }

    /**
     * onClick defaults to null, in which case the row has no click action.
     */
    private fun getTestItem(title: String, subTitle: String, onClick: (() -> Unit)? = null): Item {
        return Item(
            title = title,
            subTitle = subTitle,
            rightIcon = R.drawable.list_icon_go_right,
            onClick = onClick
        )
    }

    companion object {
        // Enables the service name item together with the debug mode setting.
        private class OnSettingEnabledChanged(
            private val binding: SettingsMainBinding,
            private val fragment: SettingsFragment
        ) : (Boolean) -> Unit {
            /**
             * The row's enabled state changes before the view model is told. The fragment's
             * private settingsViewModel is reachable here because this class is nested inside
             * SettingsFragment.
             */
            override fun invoke(isEnabled: Boolean) {
                binding.itemServiceName.setSettingEnabled(isEnabled)
                fragment.settingsViewModel.setDebugModeEnabled(isEnabled)
            }
        }
    }
}
