/*
 * Builds and hosts the settings screen. initBinding first works out which section ids to offer
 * from the repository flags. onViewCreated then fills the child containers with either a section
 * menu beside a section fragment, or one fragment in All mode when the layout has no menu
 * container. Menu picks come back through onItemSelected, which swaps the section fragment and
 * stores the chosen id in args. onSettingsAction pushes the auto-translate screen into the
 * activity's fragment manager, and handleBack pops it. The section list sits in a companion array
 * shared by every instance, and onAttach must inject the factory before the view model is first
 * read.
 */
package app.settings2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.inject.AutoTranslateSettingsFragment
import app.articledetails.BaseBindingFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.NavigationBarButton
import component.AppComponentRoot
import component.ComponentProvider
import databinding.PrSettingsBinding
import dimens.DeviceUtils
import app.di.AppComponent3
import app.context.NavigationBarController
import settings.SettingsFragment as SettingsMainFragment

class SettingsFragment @JvmOverloads constructor(
    args: Bundle? = null
) : BaseBindingFragment<PrSettingsBinding>(args), SettingsMenuFragment.ItemSelectionListener, SettingsMainFragment.SettingsActionListener {

    /**
     * Assigned in onAttach; reading settingsViewModel before that throws, because this property is
     * lateinit.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Created lazily on first access, so the factory is only read once initBinding touches the
     * view model.
     */
    private val settingsViewModel: SettingsViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrSettingsBinding
        get() = PrSettingsBinding::inflate

    /**
     * The section list comes from the flags. With hotspot on, publishers off and registered, the
     * second branch gives [1,2,4], and adding 3 then sorting gives [1,2,3,4]. With hotspot off,
     * publishers on and not registered, it gives [1,2,5]. With both on, neither branch runs and
     * sections keeps its previous value.
     */
    override fun PrSettingsBinding.initBinding() {
        updateToolbarVisibility()

        instanceId
        val debugEnabled = args.getBoolean(DEBUG_ENABLED, false)
        if (debugEnabled)
            // Only ever switches debug mode on; a false flag leaves the current value
            // untouched.
            settingsViewModel.settingsRepository.setDebugOverride(debugEnabled)

        updateToolbarVisibility()
        toolbar.setNavigationOnClickListener { handleBack() }

        val registered = settingsViewModel.settingsRepository.isInformationEnabled
        if (!settingsViewModel.settingsRepository.isHotspotSectionEnabled) {
            sections = if (registered) intArrayOf(
                SETTINGS_SECTION_GENERAL,
                SETTINGS_SECTION_READING,
                SETTINGS_SECTION_INFORMATION,
                SETTINGS_SECTION_FOR_PUBLISHER
            ) else intArrayOf(
                SETTINGS_SECTION_GENERAL,
                SETTINGS_SECTION_READING,
                SETTINGS_SECTION_FOR_PUBLISHER
            )
        }
        // Runs after the hotspot branch and wins over it, dropping the publisher section when the
        // app has no publishers section.
        if (!settingsViewModel.settingsRepository.isForPublishersEnabled) {
            sections = if (registered) intArrayOf(
                SETTINGS_SECTION_GENERAL,
                SETTINGS_SECTION_READING,
                SETTINGS_SECTION_INFORMATION
            ) else intArrayOf(
                SETTINGS_SECTION_GENERAL,
                SETTINGS_SECTION_READING
            )
            if (settingsViewModel.settingsRepository.isHotspotSectionEnabled)
                sections = (sections + SETTINGS_SECTION_HOTSPOT).sortedArray()
        }
        // The last-entry check keeps repeated calls from adding debug twice, since sections
        // outlives this instance. For example, [1,2,5] becomes [1,2,5,0] after copyOf, and then
        // [1,2,5,6].
        if (settingsViewModel.settingsRepository.isDebugEnabled && sections[sections.size - 1] != SETTINGS_DEBUG) {
            sections =
                sections.copyOf(sections.size + 1)
            sections[sections.size - 1] = SETTINGS_DEBUG
        }
    }

    /**
     * The toolbar stays visible unless args carries HIDE_TOOLBAR set to true.
     */
    fun updateToolbarVisibility() {
        val binding = binding
        binding.toolbar.visibility =
            if (args.getBoolean(HIDE_TOOLBAR, false)) View.GONE else View.VISIBLE
    }

    /**
     * Maps a section id to a SettingsMode. An unknown id leaves settingsFragment null, so only
     * OPEN_SECTION is updated and the container is left as it is.
     */
    override fun onItemSelected(id: Int) {
        var settingsFragment: Fragment? = null
        when (id) {
            SETTINGS_SECTION_GENERAL -> {
                settingsFragment = SettingsMainFragment()
                settingsFragment.arguments =
                    bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.General)
            }
            SETTINGS_SECTION_READING -> {
                settingsFragment = SettingsMainFragment()
                settingsFragment.arguments =
                    bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.Reading)
                // Only the Reading section gets this fragment as its target controller.
                settingsFragment.setCustomTargetController(this@SettingsFragment)
            }
            SETTINGS_SECTION_HOTSPOT -> {
                settingsFragment = SettingsMainFragment()
                settingsFragment.arguments =
                    bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.HotSpot)
            }
            SETTINGS_SECTION_INFORMATION -> {
                settingsFragment = SettingsMainFragment()
                settingsFragment.arguments =
                    bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.Information)
            }
            SETTINGS_SECTION_FOR_PUBLISHER -> {
                settingsFragment = SettingsMainFragment()
                settingsFragment.arguments =
                    bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.ForPublisher)
            }
            SETTINGS_DEBUG -> {
                settingsFragment = SettingsMainFragment()
                settingsFragment.arguments =
                    bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.Debug)
            }
        }
        // Stored even for unknown ids; onViewCreated reads it back to pick the menu's initial
        // selection.
        args.putInt(OPEN_SECTION, id)
        if (settingsFragment != null) {
            // Pops the top child back-stack entry before the replace, so a fragment added with
            // addToBackStack does not linger beneath the new section.
            childFragmentManager.popBackStackImmediate()
            childFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment_container, settingsFragment, null)
                .commit()
        }
    }

    /**
     * Returns true only when the activity's container currently shows the auto-translate screen.
     * In that case it pops that screen, restores the main settings title and removes the back
     * arrow. Otherwise the caller handles back. The cast throws if the host is not an
     * AppCompatActivity.
     */
    override fun handleBack(): Boolean {
        val activity = activity as AppCompatActivity
        val fm = activity.supportFragmentManager
        val autoTranslateSettingsFragment =
            fm.findFragmentById(R.id.settings_fragment_container)
        if (autoTranslateSettingsFragment != null) {
            if (autoTranslateSettingsFragment is AutoTranslateSettingsFragment) {
                fm.popBackStackImmediate()
                val title = getString(R.string.main_settings)
                binding.toolbar.title = title
                binding.toolbar.navigationIcon = null
                return true
            }
        }
        return false
    }

    override fun onSettingsAction() {
        val activity = activity as AppCompatActivity
        val fm = activity.supportFragmentManager
        // The back-stack name lets handleBack's popBackStackImmediate undo this step.
        // commitAllowingStateLoss lets the transaction run even after state has been saved.
        fm.beginTransaction()
            .replace(R.id.settings_fragment_container, AutoTranslateSettingsFragment().apply { arguments = null }, null)
            .addToBackStack("AutoTranslateSettingsFragment")
            .commitAllowingStateLoss()
        // Only non-tablets switch the toolbar to the auto-translate title and a back arrow.
        if (!DeviceUtils.isTablet()) {
            val title = getString(R.string.pref_auto_translate_title)
            binding.toolbar.title = title
            binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fetched for every result, but the pending action runs only for the two listed request
        // codes.
        val hotspotManager = AppComponent3.current().hotspotManager
        // Either of these request codes resumes the pending hotspot action
        if (requestCode == 22001 || requestCode == 22002) hotspotManager.runPendingAction()
    }

    /**
     * Injects the factory from the app component; the cast requires the root component to be
     * AppComponentRoot.Impl.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ComponentProvider.component as AppComponentRoot.Impl).let { component ->
            this.viewModelProvider = component.viewModelFactoryImplProvider.get()
        }
    }

    /**
     * Removes both child fragments and executes the transaction at once, so they are gone before
     * the view is torn down. commitAllowingStateLoss covers the case where state is already saved.
     */
    override fun onDestroyView() {
        val settingsFragment = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val settingsMenuFragment = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
        if (settingsFragment != null ||  settingsMenuFragment != null) {

            childFragmentManager.beginTransaction().apply {
                settingsFragment?.let { remove(it) }
                settingsMenuFragment?.let { remove(it) }
            }.commitAllowingStateLoss()

            childFragmentManager.executePendingTransactions()
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home button closes the screen instead of going through handleBack.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * There are three cases. Visible children, as after recreation, only need the menu listener
     * reattached, since the listener is not restored with the fragment. A layout without a menu
     * container gets one All-mode fragment on the back stack. Otherwise both panes are created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super@SettingsFragment.onViewCreated(view, savedInstanceState)

        val settingsContainerFragment = childFragmentManager.findFragmentById(R.id.settings_fragment_container)
        val settingsMenuFragment = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)

        if (settingsContainerFragment != null && settingsContainerFragment.isVisible ||
            settingsMenuFragment != null && settingsMenuFragment.isVisible
        ) {
            // This looks in the child fragment manager, like the check above.
            val settingsFragmentMenu = childFragmentManager.findFragmentById(R.id.settings_fragment_menu)
            // Only a SettingsMenuFragment gets the listener; anything else in the menu slot is
            // left alone.
            if (settingsFragmentMenu is SettingsMenuFragment) {
                settingsFragmentMenu.listener = this
            }
        } else if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
            val settingsFragment: Fragment = SettingsMainFragment().apply {
                arguments = bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.All)
                setCustomTargetController(this@SettingsFragment)
            }
            childFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment_container, settingsFragment, null)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        } else {
            // Defaults to 1, which gives selectedIndex 0. A stored OPEN_SECTION of 4 gives index
            // 3.
            val openSection = args.getInt(OPEN_SECTION, 1)
            childFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment_menu,
                    SettingsMenuFragment().apply {
                        selectedIndex = openSection - 1
                        listener = this@SettingsFragment
                    }, null)
                .replace(R.id.settings_fragment_container, SettingsMainFragment().apply {
                    // The content pane always starts in All mode, whatever openSection is.
                    arguments = bundleOf("settings_mode" to SettingsMainFragment.SettingsMode.All)
                }, null)
                .commitAllowingStateLoss()
        }
    }


    /**
     * Marks Settings as the active navigation button, but only when the activity's navigation bar
     * contains a button with that name. Each child is cast to NavigationBarButton.
     */
    override fun onResume() {
        super.onResume()

        val provider = AppComponent3.current().libraryProvider
        val currentNavigationButton = NavigationBarController.NavigationButton.SETTINGS

        val navBar = requireActivity().findViewById<ViewGroup>(R.id.navigation_bar)

        if (navBar != null) {
            for (i in 0 until navBar.childCount) {
                val settingsNavigationButton = navBar.getChildAt(i) as NavigationBarButton
                if (settingsNavigationButton.buttonName == currentNavigationButton) {
                    provider.setActiveButton(this, currentNavigationButton)
                    break
                }
            }
        }
    }

    /**
     * Passes the result on only when the last child fragment is a SettingsMainFragment.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val fragments = childFragmentManager.fragments
        val fragment = fragments.lastOrNull()
        if (fragment is SettingsMainFragment) {
            (fragment as SettingsMainFragment).onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    /**
     * Section ids are 1-based and in display order, so sortedArray puts hotspot (3) between
     * reading and information.
     */
    companion object {

        const val SETTINGS_SECTION_GENERAL = 1
        const val SETTINGS_SECTION_READING = 2
        const val SETTINGS_SECTION_HOTSPOT = 3
        const val SETTINGS_SECTION_INFORMATION = 4
        const val SETTINGS_SECTION_FOR_PUBLISHER = 5
        const val SETTINGS_DEBUG = 6

        val OPEN_SECTION = "open_section"
        const val HIDE_TOOLBAR = "hideToolbar"
        const val DEBUG_ENABLED = "debug_enabled"
        /**
         * Shared by all instances and overwritten by each initBinding call; the default lists
         * every section except debug.
         */
        @JvmField
        var sections = intArrayOf(
            SETTINGS_SECTION_GENERAL,
            SETTINGS_SECTION_READING,
            SETTINGS_SECTION_HOTSPOT,
            SETTINGS_SECTION_INFORMATION,
            SETTINGS_SECTION_FOR_PUBLISHER
        )
    }
}
