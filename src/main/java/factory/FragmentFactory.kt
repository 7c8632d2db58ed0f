package factory

import about.FeedbackFragment
import about.AboutFragment
import account.update.SettingsFragment
import accounts.AccountsFragment
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.article2.Article
import app.articledetails.BaseController
import app.articledetails.BaseDialogFragment
import app.articledetails.WelcomeFragment
import app.authorization.AuthorizationFragment
import app.authorization.EmailConsentFragment
import app.authorization.GeofencingPermissionFragment
import app.authorization.PushNotificationsDialog
import app.channels.ChannelsFragment
import app.comments4.CommentsDialogFragment
import app.drawable.OnboardingFragment
import app.hotspot2.CatalogFragment
import app.library.FreeTrialFragment
import app.library.MyLibraryFragment
import app.library.MyLibraryFragment2
import app.library.OemOrderFragment
import app.listeners.GiftedIssueCampaignFragment
import app.onboarding3.OnboardingFinishedFragment
import app.publications.ui.PublicationDetailsFragment
import app.publications.ui.PublicationsListFragment
import app.publications.ui.SearchFragment
import app.purchase.PremiumConfirmationFragment
import app.radio3.RadioFragment
import collections.CollectionsFragment
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.payment.PaymentOptionsFragment as PaymentFragment
import publications.search.PublicationsSearchFragment
import registration.UserInfoFragment

/**
 * Makes the app's screens for the navigation router (AppFragmentFactory is the app's one).
 */
interface FragmentFactory {
    fun newSectionFragment(bundle: Bundle?): FreeTrialFragment

    fun newAboutFragment(): AboutFragment

    fun newOptionsFragment(bundle: Bundle?): MyLibraryFragment

    fun newFavoritesFragment(bundle: Bundle?): MyLibraryFragment2

    fun newSettingsFragment(bundle: Bundle?): SettingsFragment

    fun newFeedbackFragment(): FeedbackFragment

    fun newServiceFragment(serviceId: Long?): AccountsFragment

    fun newNotificationsFragment(bundle: Bundle?): RadioFragment

    fun newMainScreen(bundle: Bundle?): BaseController

    fun newHomeFragment(bundle: Bundle?): BaseDialogFragment

    fun newSearchFragment(): GeofencingPermissionFragment

    fun newSearchResultsFragment(bundle: Bundle?): OnboardingFragment

    fun newAccountFragment(): EmailConsentFragment

    fun newNewsstandFragment(): UserInfoFragment

    fun newArticleListFragment(bundle: Bundle?): PremiumConfirmationFragment

    fun newReaderFragment(bundle: Bundle?): SearchFragment

    fun newCommentsFragment(article: Article, comment: String?, newspaperMode: Boolean): CommentsDialogFragment

    fun newPaymentFragment(bundle: Bundle?): PaymentFragment

    fun newBooksFragment(): Fragment

    fun newLibraryFragment(bundle: Bundle?): ChannelsFragment

    fun newPublicationDetailsFragment(): Fragment

    fun newBookstoreFragment(): BaseController

    fun newBookshelfFragment(): BaseController

    fun newWelcomeMessageFragment(welcomeMessageTitle: String, welcomeMessageBody: String, complimentaryAccessRemainingTime: String): WelcomeFragment

    fun newPublicationsCategoryFragment(): Fragment

    fun newStartScreen(bundle: Bundle?): BaseController

    fun newLandingFragment(bundle: Bundle?): BaseDialogFragment

    fun newHomePageFragment(bundle: Bundle?): BaseDialogFragment

    fun newSignInFragment(): PushNotificationsDialog

    fun newCatalogFragment(bundle: Bundle?): CatalogFragment

    fun newPreviewFragment(bundle: Bundle?): CollectionsFragment

    fun newHomeScreen(bundle: Bundle?): PublicationDetailsFragment

    fun newNewspaperFilterFragment(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean, showPopupOnMissingContent: Boolean): PublicationsListFragment

    fun newFilteredTitlesFragment(filter: NewspaperFilter, onlyTitles: Boolean): PublicationsSearchFragment

    fun newAutoTranslationScreen(): BaseController

    fun newBannerFragment(bannerScreen: String): OnboardingFinishedFragment

    fun newTabFragment(bundle: Bundle?): OemOrderFragment

    fun newHotspotMapFragment(): androidx.fragment.app.Fragment

    fun newBookCategoryFragment(): BaseController

    /*
     * The screens above under the names the navigation and the screens call them by.
     */

    /** The newsfeed: the main screen. */
    fun createNewsfeedFragment(bundle: Bundle?): BaseController = newMainScreen(bundle)

    /** My Library. */
    fun createLibrary(bundle: Bundle?): MyLibraryFragment = newOptionsFragment(bundle)

    /** The downloaded issues. */
    fun createDownloadedFragment(bundle: Bundle?): MyLibraryFragment2 = newFavoritesFragment(bundle)

    /** The payment options of the legacy payment flow (the caller sets the arguments). */
    fun createLegacyPaymentOptions(): PaymentFragment = newPaymentFragment(null)

    /** The push notifications permission dialog (the router's default dialog). */
    fun createDefaultDialog(): PushNotificationsDialog = newSignInFragment()

    /** The onboarding's intro. */
    fun createOnboardingIntro(bundle: Bundle?): OnboardingFragment = newSearchResultsFragment(bundle)

    /** The welcome message of a complimentary access. */
    fun createWelcomeDialog(title: String, body: String, remainingTime: String): WelcomeFragment =
        newWelcomeMessageFragment(title, body, remainingTime)

    /** The premium confirmation the purchase flow shows. */
    fun createFragment(bundle: Bundle?): PremiumConfirmationFragment = newArticleListFragment(bundle)

    /** The order page of a title's issues. */
    fun createNewOrder(bundle: Bundle?): OemOrderFragment = newTabFragment(bundle)

    /** A book's details; the caller sets its arguments. */
    fun createBookDetails(): BookDetailsFragment = BookDetailsFragment()

    /** The sign-in prompt. */
    fun createAuthorizationPrompt(): AuthorizationFragment = AuthorizationFragment()

    /**
     * The change-password form (account.update.AboutFragment): the account screen's change password
     * row opens it with the service ("preferred_service") and its details ("user_info").
     */
    fun createPersonalInfoEditor(bundle: Bundle?): account.update.AboutFragment = account.update.AboutFragment().apply { arguments = bundle }

    /** The personal info editor (the user info dialog). */
    fun createEditPersonalInfo(bundle: Bundle?): UserInfoFragment = UserInfoFragment().apply { arguments = bundle }

    /** The filtered publications list; the caller sets its filter arguments. */
    fun createFilterPopup(): PublicationsListFragment = PublicationsListFragment()

    /** A gifted issue campaign (its "id" in the arguments). */
    fun createGiftFragment(bundle: Bundle?): GiftedIssueCampaignFragment =
        GiftedIssueCampaignFragment().apply { arguments = bundle }
}
