/*
 * Implements screen transitions for the app by building fragments, filling their argument bundles
 * and handing them to RouterFragment.replaceFragment or addFragmentIfAdded. Each replacement
 * passes a configurer object that sets its transaction animations. Intent factories target Main
 * for the main and login screens and NewspaperView for reading an issue. Registration goes to an
 * external web viewer, a dialog on tablets or an added fragment on phones. Several methods do
 * nothing when the router fragment is null.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import pdf.PdfDocumentController
import app.article.ArticleFragment
import app.feed.SectionHeaderFragment
import app.dataprovider.ArticleFlowFragment
import app.article3.ArticleOrigin
import app.collections.CollectionsBaseFragment
import app.core.NoOpFragmentLambdaB
import app.core.ServiceReachability
import app.download2.TranslationLanguages
import factory.FragmentFactory
import app.handlers.AuthorizationManager2
import library.MyLibraryItem
import app.more.MoreFragment
import app.publications.ui.LocalStoreHubFragment
import app.settings2.SettingsFragment
import app.settings3.AppConfig
import app.share.ShareNotifier
import app.article2.Article
import dimens.DeviceUtils
import feed.ArticleListLoader
import feed.FeedProvider
import app.files.setScaleOrSlideAnimations
import androidx.fragment.app.FragmentTransaction

open class NavigationRouter(
    context: Context,
    serviceManager: ServiceCache,
    serviceReachability: ServiceReachability,
    appConfiguration: AppConfig,
    fragmentFactory: FragmentFactory
) : app.context.NavigationRouter(
    context,
    serviceManager,
    serviceReachability,
    appConfiguration,
    fragmentFactory
) {
    /**
     * Only CID is set here, so COLLECTION and COLLECTION_PROFILE_ID are absent from the bundle,
     * unlike in openCollectionSection.
     */
    final override fun openSection(
        fragment: RouterFragment?,
        cid: String?
    ) {
        val info = Bundle()
        info.putString("CID", cid)
        val sectionFragment = CollectionsBaseFragment()
        sectionFragment.setArguments(info)
        RouterFragment.replaceFragment(
            fragment,
            sectionFragment,
            false,
            CollectionFragmentConfigurer,
            6
        )
    }

    final override fun openCollectionSection(
        fragment: RouterFragment?,
        cid: String?,
        collection: Collection?,
        collectionProfileId: String?
    ) {
        val info = Bundle()
        info.putString("CID", cid)
        info.putParcelable("COLLECTION", collection)
        info.putString("COLLECTION_PROFILE_ID", collectionProfileId)
        val sectionFragment = CollectionsBaseFragment()
        sectionFragment.setArguments(info)
        if (fragment != null) RouterFragment.replaceFragment(
            fragment,
            sectionFragment,
            false,
            CollectionFragmentConfigurer,
            6
        )
    }

    /**
     * The Intent only carries IS_HOME=true; its extras bundle becomes the main screen's arguments,
     * and the fragment is added with a null tag.
     */
    final override fun openNewsfeedMode(fragment: RouterFragment?, mode: String?) {
        val intent = Intent().putExtra("IS_HOME", true)
        val fragment1 = fragmentFactory.newMainScreen(intent?.getExtras())
        if (fragment != null) RouterFragment.addFragmentIfAdded(fragment, fragment1, null, null, 6)
    }

    /**
     * When skipLibraryHubPage is set, the library fragment is added directly, tagged through
     * getFragmentTag; otherwise the call goes to openMyLibrary with no extra arguments.
     */
    final override fun onFragmentReady(fragment: RouterFragment?) {
        if (appConfiguration.oemBuildParams.skipLibraryHubPage) {
            val args = Bundle(0)
            val wrapper = fragmentFactory.createLibrary(args)
            if (fragment != null) RouterFragment.addFragmentIfAdded(
                fragment,
                wrapper,
                getFragmentTag(wrapper),
                null,
                4
            )
        } else {
            openMyLibrary(fragment, null)
        }
    }

    /**
     * Opens MoreFragment; the MORE tab built by NavBarBuilder reaches it through
     * TabClickDispatcher.
     */
    final override fun openFeed(fragment: RouterFragment?) {
        if (fragment != null) RouterFragment.addFragmentIfAdded(
            fragment,
            MoreFragment(),
            null,
            null,
            6
        )
    }

    final override fun createActivityHelper(activity: FragmentActivity): AuthorizationManager2 {
        return ShareNotifier(activity, false)
    }

    /**
     * The main intent and the login intent both target the Main activity.
     */
    final override fun createMainIntent(): Intent {
        return Intent(context, Main::class.java)
    }

    /**
     * Web registration wins only when it is enabled and the URL is non-empty; with a null fragment
     * the viewer gets a null activity. A request of -1 leaves requestForResult out of the bundle.
     * On the non-web path a null fragment means nothing is shown.
     */
    final override fun showRegistration(
        fragment: RouterFragment?,
        args: Bundle?,
        request: Int
    ) {
        val oemParams = appConfiguration.oemBuildParams
        val url = oemParams.registrationUrl
        if (oemParams.useWebRegistration && !url.isEmpty()) {
            launchExternalWebViewer(fragment?.activity, url)
            return
        }
        val arguments = args ?: Bundle()
        if (request != -1) {
            arguments.putInt("requestForResult", request)
        }
        val f = fragmentFactory.newLandingFragment(arguments)
        // Tablets show the landing fragment as a dialog in the child fragment manager under the
        // tag "RegistrationFragment"; phones add it as a fragment with NoOpFragmentLambdaB.
        if (DeviceUtils.isTablet()) {
            if (fragment != null) {
                val manager = fragment.childFragmentManager
                if (manager != null) f.show(manager, "RegistrationFragment")
            }
        } else if (fragment != null) {
            fragment.addFragment(
                f, null, NoOpFragmentLambdaB
            )
        }
    }

    /**
     * For LocalStoreHubFragment the tag is the class hash plus the Boolean hash of IS_HOME: with
     * hash H, true gives H+1231 and false or missing gives H+1237, with Int overflow wrapping.
     * This keeps home and non-home instances distinct. For other classes the tag is the class
     * hash, and a null class gives "0" through Kotlin's nullable hashCode.
     */
    final override fun buildFragmentTag(className: Class<*>?, args: Bundle?): String {
        if (className == LocalStoreHubFragment::class.java) {
            var tag = className.hashCode()
            if ((args as Any?) is Intent) {
                tag += (args as Intent).getBooleanExtra(
                    "IS_HOME",
                    false
                ).hashCode()
            }
            if (args != null) {
                tag += args.getBoolean("IS_HOME", false)
                    .hashCode()
            }
            return tag.toString()
        }
        return className.hashCode().toString()
    }

    final override fun createLoginIntent(): Intent {
        return Intent(context, Main::class.java)
    }

    /**
     * NEW_TASK lets the activity start from the non-activity context given to the constructor;
     * CLEAR_TOP closes any activities above an existing NewspaperView in its task.
     */
    final override fun createReaderIntent(item: MyLibraryItem): Intent {
        return Intent(context, NewspaperView::class.java)
            .putExtra("issue_id", item.getIssueInfo().id)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Opens SettingsFragment; a null section defaults to 1, so openHome(f, null, false) gives
     * open_section=1 and debug_enabled=false.
     */
    final override fun openHome(
        fragment: RouterFragment?,
        section: Int?,
        debugEnabled: Boolean
    ) {
        val defaultSection = if (section == null) 1 else section
        val info = bundleOf(
            *arrayOf<Pair<String, Any?>>(
                Pair("open_section", defaultSection),
                Pair("debug_enabled", debugEnabled)
            )
        )
        val f = SettingsFragment(null)
        f.setArguments(info)
        if (fragment != null) RouterFragment.addFragmentIfAdded(
            fragment,
            f,
            null,
            null,
            6
        )
    }

    /**
     * The checks run in order and stop at the first router that has a child fragment: the primary
     * router, then the context's router, then the given fragment.
     */
    final override fun tryOpenWithApp(
        context: Context?,
        fragment: RouterFragment?
    ): Boolean {
        return hasChildFragment(RouterLookup.getPrimaryRouterFragment(context)) ||
                hasChildFragment(RouterLookup.getRouterFragment(context)) ||
                hasChildFragment(fragment)
    }

    /** The first screen after the splash: the main router starts over with the main screen. */
    final override fun openMainScreen(fragment: RouterFragment?) {
        fragment?.navigateTo(fragmentFactory.newMainScreen(null))
    }

    /**
     * No dialog is shown here; the user is sent to My Library instead.
     */
    final override fun showNoContentDialog(fragment: RouterFragment?) {
        openMyLibrary(fragment, null)
    }

    /**
     * A null section gives a null arg_category; arg_service is read from the current service at
     * call time.
     */
    final override fun openHomeFeedSection(
        fragment: RouterFragment?,
        section: HomeFeedSection?
    ) {
        if (fragment != null) RouterFragment.replaceFragment(
            fragment,
            SectionHeaderFragment().apply {
                arguments = bundleOf("arg_section" to section, "arg_category" to section?.id,
                    "arg_service" to app.gallery.ServiceCursorHelper.currentService())
            },
            false,
            HomeSectionConfigurer,
            6
        )
    }

    /**
     * Unlike openHomeFeedSection, the category comes from the sectionId argument rather than
     * section.id, and a null section or fragment stops before any transaction.
     */
    final override fun openFlowSection(
        fragment: FlowRouterFragment?,
        section: HomeFeedSection?,
        sectionId: String?
    ) {
        if (section == null || fragment == null) {
            return
        }
        RouterFragment.replaceFragment(
            fragment,
            SectionHeaderFragment().apply {
                arguments = bundleOf("arg_section" to section, "arg_category" to sectionId,
                    "arg_service" to app.gallery.ServiceCursorHelper.currentService())
            },
            false,
            FeedSectionConfigurer,
            6
        )
    }

    /**
     * A null article or fragment leaves the screen unchanged; the article is set as flowConfig
     * rather than put in the bundle.
     */
    final override fun openArticleView(fragment: RouterFragment?, article: Article?) {
        if (article == null) return
        if (fragment != null) {
            val f = ArticleFlowFragment().apply {
                flowConfig = article
            }
            RouterFragment.replaceFragment(
                fragment,
                f, false,
                ArticleConfigurer,
                6
            )
        }
    }

    /**
     * Only the flags and enums go into the bundle; article, pdfDocument and listType are set
     * directly on the fragment, with listType falling back to FeedProvider.current.
     */
    final override fun openArticleDetail(
        fragment: RouterFragment?,
        translation: TranslationLanguages.Language?,
        mode: ArticleOrigin?,
        newspaperMode: Boolean, popupKey: Boolean,
        article: Article?,
        pdfDocument: PdfDocumentController?,
        listType: ArticleListLoader?
    ) {
        if (fragment != null) {
            val f = ArticleFragment()
            val arguments = bundleOf(
                *arrayOf<Pair<String, Any?>>(
                    Pair("ArticleFragment.translation", translation),
                    Pair("ArticleFragment.mode", mode),
                    Pair("ArticleFragment.newspaperMode", newspaperMode),
                    Pair("ArticleFragment.popupKey", popupKey)
                )
            )
            f.setArguments(arguments)
            f.article = article
            f.pdfDocument = pdfDocument
            f.listType = listType ?: FeedProvider.current
            RouterFragment.replaceFragment(
                fragment,
                f, false,
                ArticleTranslationConfigurer,
                6
            )
        }
    }

    /**
     * Nested configurers used by openHomeFeedSection and openArticleView; both apply
     * setScaleOrSlideAnimations, as FeedSectionConfigurer does.
     */
    object HomeSectionConfigurer : (FragmentTransaction) -> Unit {
        override fun invoke(p1: FragmentTransaction) {
            p1.setScaleOrSlideAnimations()
        }
    }

    object ArticleConfigurer : (FragmentTransaction) -> Unit {
        override fun invoke(p1: FragmentTransaction) {
            p1.setScaleOrSlideAnimations()
        }
    }
}
