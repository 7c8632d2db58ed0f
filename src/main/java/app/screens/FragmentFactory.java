/*
 * Declares the contract an implementation fulfils to construct the app's screens and dialogs.
 * Nineteen of the thirty-nine methods take the Bundle meant for the new fragment, and fourteen
 * take no arguments. The rest take typed values such as a filter, an article, an id, strings or
 * flags. Callers get back exactly the declared return type of each method, so that type, not the
 * method name, tells which class a call yields.
 */
package app.screens;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.authorization.EmailConsentFragment;
import app.authorization.GeofencingPermissionFragment;
import app.authorization.PushNotificationsDialog;

import app.channels.ChannelsFragment;

import app.articledetails.BaseController;
import app.articledetails.BaseDialogFragment;
import app.articledetails.WelcomeFragment;

import registration.UserInfoFragment;

import app.radio3.RadioFragment;

import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsListFragment;
import app.publications.ui.SearchFragment;

import account.update.AccountAboutFragment;
import account.update.SettingsFragment;

import app.library.FreeTrialFragment;
import app.library.MyLibraryFragment;
import app.library.MyLibraryFragment2;
import app.library.OemOrderFragment;

import accounts.AccountsFragment;

import app.purchase.PremiumConfirmationFragment;

import about.AboutFragment;

import app.article2.Article;
import app.hotspot2.CatalogFragment;
import collections.CollectionsFragment;
import app.comments4.CommentsDialogFragment;
import app.help.HelpFragment;
import app.onboarding.OnboardingFragment;
import app.onboarding3.OnboardingFinishedFragment;
import publications.search.PublicationsSearchFragment;

public interface FragmentFactory {

    FreeTrialFragment createSectionFragment(Bundle arguments);
    BaseDialogFragment createSettingsFragment(Bundle arguments);
    MyLibraryFragment createDigestFragment(Bundle arguments);
    SettingsFragment createArchiveFragment(Bundle arguments);
    AboutFragment createHomeFragment();
    AccountAboutFragment createFilterPanel();
    PremiumConfirmationFragment createSearchFragment(Bundle arguments);
    /**
     * Six methods return BaseController and differ only in name and parameters. Choosing among
     * them depends on the implementation.
     */
    BaseController createFavoritesList();
    /**
     * All three parameters are Strings, so swapping their order still compiles.
     */
    WelcomeFragment createAccountItem(String first, String second, String third);
    CatalogFragment createShelfFragment(Bundle arguments);
    PublicationDetailsFragment createTitleFragment(Bundle arguments);
    /**
     * Takes an Article with a string and a flag, and returns the comments dialog class.
     */
    CommentsDialogFragment createDownloadTask(Article article, String value, boolean flag);
    BaseController createRecentList(Bundle arguments);
    ChannelsFragment createCatalogFragment(Bundle arguments);
    BaseController createDefaultList();
    /**
     * Three unnamed booleans follow the filter. The compiler cannot catch them being swapped, so
     * argument order must match what the implementation expects.
     */
    PublicationsListFragment createFilteredList(NewspaperFilter filter, boolean flag, boolean flag1, boolean flag2);
    BaseDialogFragment createIssuesList(Bundle arguments);
    RadioFragment createPageFragment(Bundle arguments);
    /**
     * Declared only as Fragment, like createSubFragment and createOverlayFragment, so a caller
     * needing a subtype has to cast.
     */
    Fragment createFragment();
    UserInfoFragment createTracker();
    Fragment createSubFragment();
    GeofencingPermissionFragment createNavigator();
    /**
     * The id is a boxed Long, so null can be passed; the implementation decides how it is handled.
     */
    AccountsFragment createItemHandler(Long id);
    Fragment createOverlayFragment();
    OnboardingFinishedFragment createCacheEntry(String value);
    OemOrderFragment createPreviewFragment(Bundle arguments);
    BaseController createEmptyList();
    /**
     * Takes the same NewspaperFilter parameter as createFilteredList, but only one flag, and
     * returns a different class.
     */
    PublicationsSearchFragment createSortedList(NewspaperFilter filter, boolean flag);
    androidx.fragment.app.l_2 createFragmentManager();
    BaseController createHistoryList(Bundle arguments);
    PushNotificationsDialog createPrefs();
    EmailConsentFragment createRouter();
    OnboardingFragment createNotesFragment(Bundle arguments);
    BaseDialogFragment createBookmarkList(Bundle arguments);
    SearchFragment createMenuFragment(Bundle arguments);
    CollectionsFragment createLayoutFragment(Bundle arguments);
    HelpFragment createHelpFragment(Bundle arguments);
    BaseController createLoadingList();
    MyLibraryFragment2 createWebFragment(Bundle arguments);
}
