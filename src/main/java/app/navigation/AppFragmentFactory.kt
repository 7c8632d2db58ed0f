/*
 * Builds the fragment for each screen request declared by FragmentFactory. Most methods construct
 * one concrete class and hand it the caller's Bundle unchanged as its arguments. Some methods
 * build the Bundle themselves from typed parameters under fixed string keys, which the receiving
 * fragments must read back under the same keys. Build-dependent screens are picked by ordered
 * when-branches over AppConfig values (oemBuildParams, featureFlags, appBuild) and, for sign-in
 * screens, over SignInProviders. Several requests throw NotImplementedError, so callers must not
 * route to them in this build.
 */
package app.navigation

import about.FeedbackFragment
import about.AboutFragment
import account.update.SettingsFragment
import factory.FragmentFactory
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import accounts.AccountsFragment
import app.articledetails.BaseController
import app.articledetails.BaseDialogFragment
import app.articledetails.WelcomeFragment
import app.authorization.AuthorizationFragment
import app.authorization.EmailConsentFragment
import app.authorization.GeofencingPermissionFragment
import app.authorization.PushNotificationsDialog
import app.bundles.payment.BundlePaymentOptionsFragment
import app.bundles.payment.HomeListFragment
import app.catalog3.SignInProviders
import app.channels.ChannelsFragment
import app.comments4.CommentsDialogFragment
import app.drawable.OnboardingFragment
import app.home2.HomeFeedFragment
import app.home2.MultipleRssHomeFragment
import app.hotspot2.CatalogFragment
import app.library.FreeTrialFragment
import app.library.MyLibraryFragment
import app.library.MyLibraryFragment2
import app.library.OemOrderFragment
import app.onboarding3.OnboardingFinishedFragment
import app.provider.AuthFragment
import app.publications.ui.LocalStoreHubFragment
import app.publications.ui.PublicationDetailsFragment
import app.publications.ui.PublicationsHomeFragment
import app.publications.ui.PublicationsListFragment
import app.publications.ui.SearchFragment
import app.purchase.PremiumConfirmationFragment
import app.radio3.RadioFragment
import app.settings3.AppConfig
import app.article2.Article
import collections.CollectionsFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.payment.PaymentOptionsFragment as PaymentFragment
import publications.search.PublicationsSearchFragment
import registration.RegistrationFragment
import registration.UserInfoFragment
import transforms.CustomHomeFragment
import transforms.SingleTitleFragment
import transforms.TitleListFragment

/**
 * Holds no state besides the two constructor values, which are read on each call. appConfiguration
 * drives every configuration-dependent branch, while clientConfigRepository is consulted only by
 * newLandingFragment and newHomePageFragment.
 */
class AppFragmentFactory(
    val appConfiguration: AppConfig,
    val clientConfigRepository: SignInProviders
) : FragmentFactory {

    /**
     * A null bundle is replaced with an empty Bundle, so FreeTrialFragment always gets a non-null
     * one through its constructor. The setter-style methods below instead pass null straight
     * through as arguments.
     */
    override fun newSectionFragment(bundle: Bundle?): FreeTrialFragment {
        return FreeTrialFragment(bundle ?: Bundle())
    }

    override fun newAboutFragment(): AboutFragment {
        return AboutFragment()
    }

    /**
     * Passes the bundle through as-is, so a null bundle leaves the fragment with null arguments.
     */
    override fun newOptionsFragment(bundle: Bundle?): MyLibraryFragment {
        return MyLibraryFragment().apply {
            arguments = bundle
        }
    }

    override fun newFavoritesFragment(bundle: Bundle?): MyLibraryFragment2 {
        return MyLibraryFragment2().apply {
            arguments = bundle
        }
    }

    override fun newSettingsFragment(bundle: Bundle?): SettingsFragment {
        return SettingsFragment().apply { arguments = bundle }
    }

    override fun newFeedbackFragment(): FeedbackFragment {
        return FeedbackFragment()
    }

    /**
     * A null serviceId is still stored under service_id, so the fragment finds the key present
     * with a null value rather than missing.
     */
    override fun newServiceFragment(serviceId: Long?): AccountsFragment {
        return AccountsFragment().apply {
            arguments = bundleOf("service_id" to serviceId)
        }
    }

    override fun newNotificationsFragment(bundle: Bundle?): RadioFragment {
        return RadioFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Branches are tested top to bottom and the first match wins. With NewsFeedApi.None and
     * singleTitleMode true, the result is PublicationDetailsFragment whatever homeLayoutMode is.
     * With None, singleTitleMode false and usePublicationsForHome true, the result is
     * PublicationsHomeFragment. With any other NewsFeedApi and MULTIPLE_RSS_ONLY_TABS, the result
     * is MultipleRssHomeFragment.
     */
    override fun newMainScreen(bundle: Bundle?): BaseController {
        return with(appConfiguration.oemBuildParams) {
            when {
                newsFeedApi == AppConfig.NewsFeedApi.None && singleTitleMode -> {
                    PublicationDetailsFragment.newInstance(bundle)
                }
                // This branch builds its own bundle with IS_HOME true, so any extras the caller
                // passed are dropped.
                newsFeedApi == AppConfig.NewsFeedApi.None && !singleTitleMode && usePublicationsForHome -> {
                    PublicationsHomeFragment().apply {
                        arguments = bundleOf("IS_HOME" to true)
                    }
                }
                // All three MULTIPLE_RSS layout modes select the same fragment. Every other layout
                // mode, once the None checks have failed, falls through to HomeFeedFragment.
                homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS || homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER || homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS -> {
                    MultipleRssHomeFragment().apply {
                        arguments = bundle
                    }
                }
                else -> {
                    HomeFeedFragment().apply {
                        arguments = bundle
                    }
                }
            }
        }
    }

    /**
     * Only oemBuildParams.bundlesSupported decides the class, and the bundle reaches either
     * fragment unchanged.
     */
    override fun newHomeFragment(bundle: Bundle?): BaseDialogFragment {
        return with(appConfiguration) {
            if (oemBuildParams.bundlesSupported) {
                BundlePaymentOptionsFragment().apply { arguments = bundle }
            } else {
                HomeListFragment().apply {
                    arguments = bundle
                }
            }
        }
    }

    override fun newSearchFragment(): GeofencingPermissionFragment {
        return GeofencingPermissionFragment()
    }

    /**
     * The bundle goes to the constructor here, possibly null, rather than being set as arguments.
     */
    override fun newSearchResultsFragment(bundle: Bundle?): OnboardingFragment {
        return OnboardingFragment(bundle)
    }

    override fun newAccountFragment(): EmailConsentFragment {
        return EmailConsentFragment()
    }

    override fun newNewsstandFragment(): UserInfoFragment {
        // Arguments are set to null explicitly, so this fragment starts with no arguments.
        return UserInfoFragment().apply { arguments = null }
    }

    override fun newArticleListFragment(bundle: Bundle?): PremiumConfirmationFragment {
        return PremiumConfirmationFragment().apply {
            arguments = bundle
        }
    }

    override fun newReaderFragment(bundle: Bundle?): SearchFragment {
        return SearchFragment().apply {
            arguments = bundle
        }
    }

    override fun newCommentsFragment(
        article: Article,
        comment: String?,
        newspaperMode: Boolean
    ): CommentsDialogFragment {
        // Only comment, which may be null, and newspaper_mode travel in the arguments bundle. The
        // article is set as a property on the same instance.
        return CommentsDialogFragment().apply {
            this.arguments = bundleOf(
                "comment" to comment,
                "newspaper_mode" to newspaperMode
            )
            // This assignment runs inside apply on the new instance, after arguments, so the
            // returned fragment carries both.
            this.article = article
        }
    }

    override fun newPaymentFragment(bundle: Bundle?): PaymentFragment {
        return PaymentFragment().apply {
            arguments = bundle
        }
    }

    override fun newBooksFragment(): Fragment {
        // Throws instead of returning, so any navigation that reaches this method fails at runtime
        // with NotImplementedError. The other throwing methods below behave the same way.
        throw NotImplementedError("BooksFragment not supported in oem.")
    }

    override fun newLibraryFragment(bundle: Bundle?): ChannelsFragment {
        return ChannelsFragment().apply {
            arguments = bundle
        }
    }

    override fun newPublicationDetailsFragment(): Fragment {
        throw NotImplementedError("PublicationDetailsFragment not supported in oem.")
    }

    override fun newBookstoreFragment(): BaseController {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun newBookshelfFragment(): BaseController {
        throw NotImplementedError("Books not supported in oem.")
    }

    override fun newWelcomeMessageFragment(
        welcomeMessageTitle: String,
        welcomeMessageBody: String,
        complimentaryAccessRemainingTime: String
    ): WelcomeFragment {
        // Bundle ignores key order. The receiving fragment depends only on the exact uppercase key
        // strings.
        return WelcomeFragment().apply {
            arguments = bundleOf(
                "WELCOME_MESSAGE_BODY" to welcomeMessageBody,
                "WELCOME_MESSAGE_TITLE" to welcomeMessageTitle,
                "REMAINING_TIME" to complimentaryAccessRemainingTime
            )
        }
    }

    override fun newPublicationsCategoryFragment(): Fragment {
        throw NotImplementedError("PublicationsCategoryFragment not supported in oem.")
    }

    /**
     * When the catalog is hidden, this delegates to newMainScreen with the same bundle, so the
     * main-screen rules decide the class. Otherwise singleTitleMode yields publication details,
     * and every other case gets LocalStoreHubFragment with the caller's bundle.
     */
    override fun newStartScreen(bundle: Bundle?): BaseController {
        with(appConfiguration) {
            return when {
                isCatalogVisible().not() -> {
                    newMainScreen(bundle)
                }
                oemBuildParams.singleTitleMode -> {
                    // Unlike newMainScreen, which passes the caller's bundle to the same factory
                    // method, this replaces it with IS_HOME set to false.
                    PublicationDetailsFragment.newInstance(
                        bundleOf("IS_HOME" to false)
                    )
                }
                else -> {
                    LocalStoreHubFragment().apply { arguments = bundle }
                }
            }
        }
    }

    /**
     * Checks run in order and the first true one wins. A tablet build gets RegistrationFragment
     * before any sign-in flag is read. For example, on a phone with social sign-in on but
     * isSingleSignInProvider false, a non-empty auth0ClientId selects CustomHomeFragment even if
     * the Piano or Gigya flags are also on.
     */
    override fun newLandingFragment(bundle: Bundle?): BaseDialogFragment {
        with(appConfiguration) {
            return when {
                appBuild.isTablet -> {
                    RegistrationFragment().apply { arguments = bundle }
                }
                // Both conditions must hold. With social sign-in off, && short-circuits and
                // isSingleSignInProvider is never called.
                featureFlags.isSocialSigninEnabled && clientConfigRepository.isSingleSignInProvider() -> {
                    AuthFragment().apply { arguments = bundle }
                }
                oemBuildParams.auth0ClientId.isNotEmpty() -> {
                    CustomHomeFragment().apply { arguments = bundle }
                }
                featureFlags.isPianoSigninEnabled -> {
                    TitleListFragment().apply { arguments = bundle }
                }
                featureFlags.isGigyaEnabled -> {
                    SingleTitleFragment().apply { arguments = bundle }
                }
                else -> RegistrationFragment().apply {
                    arguments = bundle
                }
            }
        }
    }

    /**
     * Uses the same order as newLandingFragment without the tablet check, and falls back to
     * AuthorizationFragment instead of RegistrationFragment.
     */
    override fun newHomePageFragment(bundle: Bundle?): BaseDialogFragment {
        with(appConfiguration) {
            // Computed once before the when. isSingleSignInProvider is still evaluated only when
            // the social sign-in flag is true.
            val isSSOsEnabled =
                featureFlags.isSocialSigninEnabled && clientConfigRepository.isSingleSignInProvider()
            return when {
                isSSOsEnabled -> {
                    AuthFragment().apply { arguments = bundle }
                }
                oemBuildParams.auth0ClientId.isNotEmpty() -> {
                    CustomHomeFragment().apply { arguments = bundle }
                }
                featureFlags.isPianoSigninEnabled -> {
                    TitleListFragment().apply { arguments = bundle }
                }
                featureFlags.isGigyaEnabled -> {
                    SingleTitleFragment().apply { arguments = bundle }
                }
                else -> AuthorizationFragment().apply {
                    arguments = bundle
                }
            }
        }
    }

    override fun newSignInFragment(): PushNotificationsDialog {
        return PushNotificationsDialog()
    }

    override fun newCatalogFragment(bundle: Bundle?): CatalogFragment {
        return CatalogFragment().apply {
            arguments = bundle
        }
    }

    override fun newPreviewFragment(bundle: Bundle?): CollectionsFragment {
        return CollectionsFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Always returns publication details with the caller's bundle, whatever the configuration.
     */
    override fun newHomeScreen(bundle: Bundle?): PublicationDetailsFragment {
        return PublicationDetailsFragment.newInstance(bundle)
    }

    override fun newNewspaperFilterFragment(
        filter: NewspaperFilter,
        haveIssues: Boolean,
        onlyTitles: Boolean,
        showPopupOnMissingContent: Boolean
    ): PublicationsListFragment {
        // bundleOf accepts only types Bundle supports, such as Parcelable or Serializable, and
        // throws IllegalArgumentException for anything else.
        val arguments = bundleOf(
            "filter" to filter,
            "haveIssues" to haveIssues,
            "onlyTitles" to onlyTitles,
            "showPopupOnMissingContent" to showPopupOnMissingContent
        )
        // The local val shadows the fragment's arguments property inside apply, so this.arguments
        // is needed to assign the property rather than the local.
        return PublicationsListFragment().apply { this.arguments = arguments }
    }

    override fun newFilteredTitlesFragment(
        filter: NewspaperFilter,
        onlyTitles: Boolean
    ): PublicationsSearchFragment {
        // Uses the same filter and onlyTitles keys as newNewspaperFilterFragment, but writes them
        // with putParcelable and putBoolean. The bundle goes to the constructor rather than being
        // set as arguments.
        return PublicationsSearchFragment(Bundle().apply {
            putParcelable("filter", filter)
            putBoolean("onlyTitles", onlyTitles)
        })
    }

    override fun newAutoTranslationScreen(): BaseController {
        throw NotImplementedError("Auto translation not supported in oem.")
    }

    override fun newBannerFragment(bannerScreen: String): OnboardingFinishedFragment {
        // Returns a fresh fragment with no arguments set.
        return OnboardingFinishedFragment()
    }

    override fun newTabFragment(bundle: Bundle?): OemOrderFragment {
        // Passes the bundle through unchanged, null included.
        return OemOrderFragment().apply { arguments = bundle }
    }

    override fun newHotspotMapFragment(): androidx.fragment.app.Fragment {
        throw NotImplementedError("Hotspot map not supported")
    }

    override fun newBookCategoryFragment(): BaseController {
        throw NotImplementedError("Books not supported in oem.")
    }
}
