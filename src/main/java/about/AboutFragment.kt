/*
 * Shows the about screen. When bound, it gets a view model through the injected factory. It
 * collects the view model's state flow to fill the social, policy, legal and online-view links and
 * the version label. It collects the view model's effects flow to open URLs with an ACTION_VIEW
 * intent. Both flows are collected only while the view is resumed. The policy and legal taps go
 * through the listener classes back to the view model's setAction. onAttach must assign the
 * factory before initBinding reads it.
 */
package about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.articledetails.BaseBindingFragment
import app.di.AppComponentFactory
import app.di.GestureChecks
import app.gallery.PageSliderClickListener
import app.gallery.ImageGalleryClickListener
import app.gallery.NavigationClickListener
import app.settings3.AppConfig.OnlineViewLocation
import app.ui.binding.FragmentAboutBinding

import com.evsanor.nationalpost.android.R

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import logging.Logger2

class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {
    /**
     * Set in onAttach from the app component. Because it is lateinit, initBinding fails if
     * onAttach left it unassigned when GestureChecks.listener was null.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned in initBinding. The policy and legal click listeners reach the view model through
     * this property, so it must be assigned before any click.
     */
    lateinit var aboutViewModel: MultiTapDetector

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding
        get() = FragmentAboutBinding::inflate

    override fun FragmentAboutBinding.initBinding() {
        val accountViewModelFactory = viewModelProvider
        // Using the fragment's own viewModelStore returns the same instance on every binding until
        // that store is cleared.
        aboutViewModel = ViewModelProvider(viewModelStore, accountViewModelFactory)[MultiTapDetector::class.java]
        val state = aboutViewModel.state

            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch {
                // Collection starts on each resume and is cancelled on pause, so views change only
                // while the screen is in front. collectLatest abandons an unfinished update when a
                // newer state arrives.
                stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    state.collectLatest {
                        // The Empty state is ignored and leaves any previously bound links in
                        // place.
                        if (it is AboutState.ConfigurationState) {
                            bindLink(
                                binding.llButtonFacebook,
                                it.appConfiguration.aboutInfoSettings.facebookUrl
                            )
                            bindLink(
                                binding.llButtonTwitter,
                                it.appConfiguration.aboutInfoSettings.twitterUrl
                            )
                            bindLink(
                                binding.llButtonInstagram,
                                it.appConfiguration.aboutInfoSettings.instagramUrl
                            )
                            bindLink(
                                binding.llButtonYoutube,
                                it.appConfiguration.aboutInfoSettings.youtubeUrl
                            )

                            // These listeners capture the current state, so a later emission
                            // replaces them with listeners that read the new URLs.
                            binding.llButtonPrivacyPolicy.setOnClickListener(PrimaryLinkClickListener(this@AboutFragment, it))
                            binding.llButtonLegal.setOnClickListener(SecondaryLinkClickListener(this@AboutFragment, it))

                            val oemBuildParams = it.appConfiguration.oemBuildParams

                            // The online-view entry is used only when its configured location is
                            // About. Its title and URL come from the same params, and bindLink
                            // skips it if the layout has no such view.
                            if (oemBuildParams.onlineViewParams.location == OnlineViewLocation.About) {
                                val textView: TextView? = binding.root.findViewById(R.id.button_online_view_text)
                                textView?.text = oemBuildParams.onlineViewParams.onlineViewTitle
                                bindLink(binding.root.findViewById(R.id.button_online_view), oemBuildParams.onlineViewParams.onlineViewUrl)
                            } else {
                                binding.llButtonOnlineView?.visibility = View.GONE
                            }

                            // For example, if pref_version is "Version" and the version is "7.1",
                            // the label reads "Version 7.1".
                            binding.tvVersion.text = StringBuilder()
                                .append(getString(R.string.pref_version))
                                .append(" ")
                                .append(it.version)
                            .toString()
                        }
                    }
                }
            }

        // Url events from the view model, collected while resumed
        val eventsOwner = viewLifecycleOwner
        val events = aboutViewModel.effects
        eventsOwner.lifecycleScope.launch {
            eventsOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                events.collectLatest {
                    // NoUrl is ignored, and an OpenUrl with a null url opens nothing.
                    if (it is UrlAction.OpenUrl) {
                        it.url?.let { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    }
                }
            }
        }

        val context = requireContext()
        // Optional logo drawable, looked up by name; -1 when missing or on lookup failure
        val logoId = AboutFragment@this.run { try {
            context.resources.getIdentifier("about_logo", "drawable",
                context.packageName).takeIf { it != 0 }
        } catch (e: Exception) {
            Logger2.d(e)
            -1
        } }.takeIf { it != -1 }


        when {
            logoId != null -> {
                binding.root.findViewById<ImageView>(R.id.logo2)?.setImageResource(logoId)
            }
        }


        binding.root.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(NavigationClickListener(4, this@AboutFragment))
        }

       // The tint is set once per binding and is not cleared here, so it lasts for this view's
       // lifetime.
       if( aboutViewModel.enabled){
           binding.ivLogo1.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
           binding.root.findViewById<ImageView>(R.id.logo2).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }

        binding.tvVersion.setOnClickListener(PageSliderClickListener(3, this@AboutFragment))
    }


    /**
     * Hides the button for a null or empty url (for example, "" gives GONE). Otherwise it shows
     * the button with a click listener that carries the url. A null button is skipped. Because
     * this runs again for each new state, a button can switch between shown and hidden.
     */
    fun bindLink(button: View?, url: String?) {
        if (button == null) return
        if (url.isNullOrEmpty()) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.setOnClickListener(ImageGalleryClickListener(this, url, 1))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (GestureChecks.listener)?.let {
            // Casts the listener to AppComponentImpl and reads the factory from its
            // viewModelFactory on each attach.
            viewModelProvider = (it as AppComponentFactory.AppComponentImpl).viewModelFactory.get()
        }
    }
}
