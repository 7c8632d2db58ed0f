/*
 * Runs when authorization reports a result. It either drops the stale saved service or starts the
 * background loads that startup waits for. Each load is a Completable, most with errors turned
 * into completion, gathered in one list and merged with a splash timer. The merged result is
 * observed on the main thread and also has errors turned into completion, so RunnableDispatcher(1,
 * mainActivity) receives completion either way. Its subscription is kept in the activity's
 * disposables.
 */
package app.main

import ads.AdConfigSaveAction
import ads.GoogleAdsBannerLoader
import accounts.RunnableDispatcher
import ads.SwitchConsumer
import app.api.ConsentUpdateRequest
import app.api.ImageUrlRepository
import reactive.ValueRelay
import app.catalog.CatalogManagers
import app.di.AppComponent3
import app.events.CatalogItemsEvent
import app.handlers.AuthorizationManager2
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MainStartupCallback(private val activity: Main) : AuthorizationManager2.ResultListener {

    override fun onResult(service: Service?, isAutoLogin: Boolean) {
        val mainActivity = activity
        // The progress dialog is dismissed first, on both the removal path and the loading path.
        mainActivity.progressDialog?.dismiss()

        val existingService = mainActivity.serviceManager.fallbackService
        val name = mainActivity.generalInfo.serviceName

        // A saved service with another name is removed
        if (existingService != null && existingService.name != name) {
            mainActivity.serviceManager.removeService(existingService.name, false)
            if (!existingService.isDeviceAccount) {
                mainActivity.onUserAccountRemoved()
            }
            mainActivity.onServiceRemoved()
            // Returning here skips all loading, so nothing is merged and the dispatcher never
            // runs.
            return
        }

        // The service stands: the server's resources (online view files, dialogs, PDF fonts) are
        // brought up to the versions its base URLs give, in the background.
        app.di.AppContext.current().resourceUrlDownloader.get().startDownload()

        val catalogManager = CatalogManagers.getManager(existingService, false)
        val disposables: MutableList<Completable> = ArrayList()
        val isNewExperience = mainActivity.userSettings.showOnboardingExperimentState
        val v2FlowEnabled = mainActivity.appConfiguration().oemBuildParams.showSplashLogin

        // Because && binds before ||, catalog waiting applies when neither the onboarding
        // experiment nor splash login is on, or whenever forceCatalogLoading is set. A catalog
        // with items or one still loading makes startup wait for the first CatalogItemsEvent on
        // the relay. An empty, idle or missing catalog calls onCatalogUnavailable instead.
        if (!isNewExperience && !v2FlowEnabled || mainActivity.appConfiguration().appBuild.forceCatalogLoading) {
            if (catalogManager != null && (!catalogManager.isCatalogEmpty() || catalogManager.catalogLoading)) {
                disposables.add(
                        ValueRelay.DEFAULT.flowOf(CatalogItemsEvent::class.java).firstOrError()
                                .ignoreElement()
                                .onErrorComplete()
                )
            } else {
                mainActivity.onCatalogUnavailable()
            }
        }

        if (existingService != null) {
            // Skipped only when the account number and the user photo are both known
            if (existingService.accountNumber == 0L || existingService.userInfo?.photoUrl == null) {
                // The profile load is moved to the io scheduler.
                disposables.add(
                        Completable.fromAction(UserProfileLoader(mainActivity, existingService))
                                .subscribeOn(Schedulers.io())
                                .onErrorComplete()
                )
                disposables.add(
                        Completable.fromObservable(ConsentUpdateRequest.update(existingService).toObservable())
                                .onErrorComplete()
                )
            }
        }
        disposables.add(
                Completable.fromObservable(ImageUrlRepository.getThumbnailUrls(existingService).toObservable())
                        .onErrorComplete()
        )

        val adsRepository = AppComponent3.current().adsRepository
        // With ads display disabled, this step succeeds at once with an empty list. With no
        // primary service it fails, and onErrorComplete below turns that failure into completion
        // so startup is not held back.
        val adsConfig: Single<*> = if (!adsRepository.appConfiguration.advertisementSettings.isAdvertisementDisplayEnabled) {
            Single.just(emptyList<Any>())
        } else {
            val primaryService = adsRepository.serviceManager.fallbackService
            if (primaryService == null) {
                Single.error<Any>(RuntimeException("No primary service"))
            } else {
                // On success the loaded value is passed to SwitchConsumer(0,
                // AdConfigSaveAction(adsRepository)), and the load runs on the io scheduler.
                Single.fromCallable(GoogleAdsBannerLoader(primaryService, adsRepository))
                        .doOnSuccess(SwitchConsumer(0, AdConfigSaveAction(adsRepository)))
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
            }
        }
        disposables.add(
                adsConfig
                        .ignoreElement()
                        .onErrorComplete()
        )

        disposables.add(
                Completable.fromCallable(LibraryCatalogLoader(mainActivity))
                        .onErrorComplete()
        )

        // The launch intent is handled first. An article_id query parameter on its data URI then
        // adds the article opening to the merged wait, and the activity's intent is set to null
        // once the id is taken.
        mainActivity.handleIntent(mainActivity.intent)
        val uri = mainActivity.intent.data
        if (uri != null) {
            val articleId = uri.getQueryParameter("article_id")
            if (articleId != null) {
                disposables.add(mainActivity.openArticleById(articleId))
                mainActivity.intent = null
            }
        }

        // The timer keeps the merge from finishing before splashDuration seconds. With a duration
        // of 3 and every load done in 1 second, the dispatcher still runs after 3 seconds.
        disposables.add(
                Completable.timer(mainActivity.oemParams.splashDuration.toLong(), TimeUnit.SECONDS, Schedulers.computation())
        )
        mainActivity.disposables.add(
                Completable.merge(disposables)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorComplete()
                        .subscribe(RunnableDispatcher(1, mainActivity))
        )
    }

}
