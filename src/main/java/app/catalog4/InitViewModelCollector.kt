/*
 * Collects the order screen's state flow while its lifecycle owner is resumed and writes each
 * emitted NewspaperScreenState into the fragment's binding views, switches, spinner, calendar and
 * buttons. A single collecting method does all the work in a fixed order, reading both the typed
 * binding and fields kept on OrderFragment. It keeps the section header and grid for each sub-item
 * type in the fragment's sectionFlags and sectionStates maps, so later emissions reuse those views
 * instead of adding them again. Several views are written more than once in one pass, so the last
 * write in the sequence decides what is shown. It also sends a masthead action back to the
 * fragment and starts the library download task held by the fragment's callback holder.
 */
package app.catalog4

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.core.NetworkUtils
import app.newspaper.NewspaperState
import app.publications.ui3.setIconText
import app.support.refresh
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.NewspaperScreenAction
import com.evsanor.pressreader.android.ui.OrderFragment
import com.evsanor.pressreader.android.ui.ServiceSpinnerListener
import databinding.NewOrderBinding
import dimens.DeviceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import theme.NightModeUtils

/**
 * Renders a NewspaperScreenState into the order screen's views and fragment fields. Every state
 * emission rewrites the same views, so each step must set a view both ways (shown and hidden)
 * rather than only in one branch.
 */
class InitViewModelCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<NewspaperScreenState>,
    private val fragment: OrderFragment
) {

    /**
     * Suspends for as long as the lifecycle owner exists, so it must be launched from a coroutine,
     * typically one tied to the fragment's view lifecycle. Nothing is collected until the owner
     * first reaches RESUMED.
     */
    suspend fun collectWhenResumed() {
        // repeatOnLifecycle starts this block each time the owner reaches RESUMED and cancels it
        // when the owner drops below that state. As a result, no view is touched while the screen
        // is paused and collection resumes when the screen comes back.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels an unfinished handling of an older state when a newer one
            // arrives, so only the most recent state is guaranteed to be rendered in full.
            flow.collectLatest { state ->
                val binding = fragment.binding as NewOrderBinding
                val notificationTitlesItem = state.notificationTitlesItem
                val miroVikLogo = binding.orderMiroVikLogo

                miroVikLogo.apply{
                    if (notificationTitlesItem != null) {
                        // When broughtBy is an empty string, ifEmpty falls back to the localized
                        // brought_to_you_by resource, so the label is never left blank for a
                        // present item.
                        val broughtBy = notificationTitlesItem.broughtBy.ifEmpty {
                            context.getString(R.string.brought_to_you_by)
                        }
                        broughtToYouBy.text = broughtBy
                        sponsorName.text = notificationTitlesItem.sponsorBy
                    }
                    // The texts are written only when the item exists. When it is null, the logo
                    // is hidden and keeps whatever texts an earlier state gave it.
                    visibility = if (notificationTitlesItem != null) View.VISIBLE else View.GONE
                }

                val mastHeadUrl = state.mastHeadUrl
                val mastHeadTitle = state.mastheadTitle
                // The masthead icon and text are updated only when both URL and title are present.
                // If either is null, the toolbar keeps its previous content.
                if (mastHeadUrl != null && mastHeadTitle != null) {
                    binding.toolbarMasthead.setIconText(mastHeadUrl, mastHeadTitle)
                }

                // Everything up to the calendar step depends on the newspaper. When it is null,
                // the country/region line, the masthead action and all supplement sections are
                // left as they were.
                state.newspaper?.let { newspaper ->
                    if (fragment.isTablet) {
                        fragment.calendarView?.setFullDate(state.showFullDate)

                        (fragment.binding as NewOrderBinding).orderImageTitleLayout?.apply {
                            // устанавливаем страну / регион
                            val sb = StringBuilder()
                            // On tablets, the first country and the first region are joined with "
                            // / ". If only one of them exists, no separator is added.
                            if (newspaper.countries?.firstOrNull() != null) {
                                sb.append(newspaper.countries?.firstOrNull())
                            }

                            if (newspaper.regions?.firstOrNull() != null) {
                                if (sb.isNotEmpty()) {
                                    sb.append(" / ")
                                }
                                sb.append(newspaper.regions?.firstOrNull()?.name)
                            }

                            setData(sb.toString())
                        }

                        // устанавливаем значение высоты шапки
                        val heightPx =
                            fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                        // Clamps the masthead height to at least 48 pixels. For example, a 40 px
                        // dimension becomes 48, while 60 stays 60. The phone branch applies the
                        // same clamp.
                        val calculatedHeight =  if (heightPx >= 48) heightPx else 48
                        // Sends the clamped height, the offline flag and the current night-mode
                        // flag back through the fragment's dispatchAction, so masthead loading is
                        // requested again on every emission that carries a newspaper.
                        fragment.dispatchAction(
                            NewspaperScreenAction.OnMastheadLoad(
                                calculatedHeight,
                                state.isOffline,
                                NightModeUtils.isNightMode(fragment.requireContext())
                            )
                        )
                    } else {
                        // устанавливаем значение высоты шапки
                        val heightPx =
                            fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                        val calculatedHeight =  if (heightPx >= 48) heightPx else 48
                        fragment.dispatchAction(
                            NewspaperScreenAction.OnMastheadLoad(
                                calculatedHeight,
                                state.isOffline,
                                NightModeUtils.isNightMode(fragment.requireContext())
                            )
                        )

                        // устанавливаем страну / регион
                        val sb = StringBuilder()
                        if (newspaper.countries?.firstOrNull() != null) {
                            sb.append(newspaper.countries?.firstOrNull()?.name)
                        }
                        // On phones, the names are joined with " | ". For example, country
                        // "Canada" and region "Ontario" give "Canada | Ontario". With only the
                        // region present, the text is just "Ontario", and with neither it is
                        // empty.
                        if (newspaper.regions?.firstOrNull() != null) {
                            if (sb.isNotEmpty()) sb.append(" | ")
                            sb.append(newspaper.regions?.firstOrNull()?.name)
                        }
                        (fragment.binding as NewOrderBinding).orderCountryRegion?.apply {
                            text = sb.toString()
                        }
                    }

                    // обновляем приложения связанные с выпуском
                    val subItems = state.subItems
                    (fragment.binding as NewOrderBinding).orderSupplementDivider?.apply {
                        // The divider and the supplement container share one rule: both are
                        // visible only when there is at least one sub-item section.
                        this.visibility =
                            if (subItems.isNotEmpty()) View.VISIBLE else View.GONE
                    }

                    val supplementContainer = (fragment.binding as NewOrderBinding).orderSupplementContainer
                    supplementContainer.visibility = if (subItems.isNotEmpty()) View.VISIBLE else View.GONE

                    subItems.forEach { section ->
                        val title =
                            section.title ?: fragment.getString(section.titleRes)
                        val type = section.type
                        // sectionFlags caches one header view per sub-item type. When a header
                        // already exists, only its title and flag are refreshed, so each type's
                        // header is created and added to the container once.
                        var sectionView = fragment.sectionFlags[type]
                        if (sectionView != null) {
                            sectionView.setHeader(
                                title,
                                type == NewspaperState.SubItem.Type.SUPPLEMENTS && !fragment.isTablet
                            )
                        } else {
                            sectionView =
                                PublicationsHeaderView(fragment.requireContext(), null).apply {
                                    if (fragment.isTablet) {
                                        (findViewById<View>(R.id.section_name).layoutParams
                                                as ViewGroup.MarginLayoutParams).leftMargin = 0
                                    }

                                    setHeader(
                                        section.title
                                            ?: fragment.getString(section.titleRes),
                                        type == NewspaperState.SubItem.Type.SUPPLEMENTS && !fragment.isTablet
                                    )

                                    // The filter listener is attached only at creation. It
                                    // therefore keeps the section and newspaper from the first
                                    // emission that built this header.
                                    listener =
                                        SupplementFilterListener(
                                            section,
                                            fragment,
                                            this,
                                            newspaper
                                        )

                                }

                            fragment.sectionFlags[type] = sectionView
                            // The view is added before its margins are set, because its
                            // layoutParams are supplied by the container during addView. The cast
                            // requires the container to hand out margin-capable params. The result
                            // is a 16 dp top margin.
                            supplementContainer.addView(sectionView)

                            (sectionView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                                0,
                                DeviceUtils.dpToPx(16),
                                0,
                                0
                            )
                        }

                        // A section with no items hides its header. Its cached grid, if one
                        // exists, is not touched in that case.
                        sectionView.visibility =
                            if (section.items.isNotEmpty()) View.VISIBLE else View.GONE

                        if (section.items.isNotEmpty()) {
                            val items = section.items
                            // sectionStates caches one grid per type. An existing grid only gets
                            // new items through its PublicationGridAdapter, and the cast fails if
                            // that grid's adapter is of another type.
                            val sectionViewState = fragment.sectionStates[type]
                            if (sectionViewState != null) {
                                (sectionViewState.itemsRecycler.adapter as PublicationGridAdapter).setItems(
                                    fragment.viewModel.toHubItems(
                                        items.subList(0, if (items.size > 31) 31 else items.size),
                                        type == NewspaperState.SubItem.Type.SUPPLEMENTS
                                    )
                                )
                            } else {
                                // Grids are full-screen for LATEST_ISSUES on any device and for
                                // every type on tablets. The supplements flag is passed separately
                                // to the grid and to toHubItems.
                                val grid = SubItemsGrid(
                                    isFullScreen = type == NewspaperState.SubItem.Type.LATEST_ISSUES || fragment.isTablet,
                                    fragment = fragment,
                                    isSupplements = type == NewspaperState.SubItem.Type.SUPPLEMENTS,
                                    context = fragment.requireContext()
                                ).apply {
                                    // A new grid is loaded with the view model's pendingCid, no
                                    // date and the All filter mode. Later emissions then refresh
                                    // it through the adapter branch above.
                                    this.load(
                                        items = fragment.viewModel.toHubItems(
                                            items.subList(0, if (items.size > 31) 31 else items.size),
                                            type == NewspaperState.SubItem.Type.SUPPLEMENTS
                                        ),
                                        pendingCid = fragment.viewModel.pendingCid,
                                        date = null,
                                        filterMode = NewspaperFilter.FilterMode.All
                                    )
                                }
                                fragment.sectionStates[type] = grid
                                // A grid created after its header already exists is appended at
                                // the end of the container. For example, a section whose items
                                // arrive only in a later emission gets its grid below the other
                                // sections instead of under its own header.
                                supplementContainer.addView(grid)
                            }
                        }

                    }

                }

                // An absent calendar period falls back to the period_irregular text. The chosen
                // text is then formatted into the publishing subtitle.
                val calendarPeriodText = state.calendarPeriod?.toString(fragment.requireContext())
                    ?: fragment.getString(R.string.period_irregular)
                fragment.calendarView?.setData(
                    state.calendarDate,
                    state.calendarIssueDate,
                    fragment.getString(
                        R.string.title_publishing_subtitle,
                        calendarPeriodText
                    ),
                    state.openOnSelectedDate
                )
                // updateHeader runs after setData, so the header reflects the date values just
                // applied.
                fragment.calendarView?.updateHeader()

                fragment.subscribeSwitch?.apply {
                    // pendingFlag is true only for the duration of the programmatic isChecked
                    // change. Any check-change handler that runs synchronously during that
                    // assignment sees the flag set.
                    fragment.pendingFlag = true
                    isChecked = state.isSubscriptionsChecked
                    fragment.pendingFlag = false
                }

                fragment.supplementsSwitch?.apply {
                    visibility = if (state.isSupplementVisible) View.VISIBLE else View.GONE
                }

                // The splitter needs both switches visible. The subscribe switch's visibility is
                // not set here, so that half of the test reads whatever the fragment last gave it.
                val showSplitter =
                    fragment.subscribeSwitch?.visibility == View.VISIBLE &&
                            fragment.supplementsSwitch?.visibility == View.VISIBLE

                fragment.subscribeSplitter?.visibility = if (showSplitter) View.VISIBLE else View.GONE

                fragment.supplementsSwitch?.isChecked = state.isSupplementChecked

                // выставляем текст в кнопке Ок
                val orderButtonText = state.orderButtonText
                val orderButtonTag = state.orderButtonTag
                if (orderButtonText != null && orderButtonTag != null) {
                    // This when is used as an expression, so it must stay exhaustive: adding an
                    // OrderButtonText constant without a matching branch stops compilation. The
                    // title and tag change only when both are present.
                    val buttonText = when (orderButtonText) {
                        OrderButtonText.Read -> R.string.menu_issue_read
                        OrderButtonText.BuyIssue -> R.string.order_buy_this_issue
                        OrderButtonText.Subscribe -> R.string.subscribe_to_read
                        OrderButtonText.PremiumRead -> R.string.menu_issue_open_with_premium
                        OrderButtonText.InstallVersion -> R.string.install_fullversion
                    }
                    fragment.setTitleAndTag(fragment.getString(buttonText), orderButtonTag)
                }

                // выставляем значение оставшихся выпусков

                if (!fragment.orderPlaced) {
                    (fragment.binding as NewOrderBinding).orderRemainingIssues.apply {
                        text = fragment.getString(
                            R.string.remaining_issues_title,
                            state.issueBalance
                        )
                        visibility =
                            if (state.hasValidIssueBalance) View.VISIBLE else View.GONE
                    }
                }

                (fragment.binding as NewOrderBinding).issuesRemaining.apply {
                    if (state.remainingStatus != null) {
                        // All three lines are cleared first. Only firstLine is filled afterwards,
                        // so the second and third lines stay empty.
                        firstLine.text = ""
                        secondLine.text = ""
                        thirdLine.text = ""

                        // setting remaining label
                        val remainingCount = state.remainingStatus.Credits
                        // The singular label is used only for exactly one credit; zero and other
                        // counts use the plural resource.
                        val issueLabelText = if (remainingCount == 1)
                            context.getString(R.string.remaining_issue)
                        else
                            context.getString(R.string.remaining_issues)

                        // The label is formatted only if it contains a %d or %s placeholder. For
                        // example, a label "%d issues left" with 3 credits gives "3 issues left".
                        // Without a placeholder, the label is shown as is.
                        var index = issueLabelText.indexOf("%d")
                        if (index == -1)
                            index = issueLabelText.indexOf("%s")

                        if (index != -1)
                            firstLine.text = java.lang.String.format(issueLabelText, remainingCount)
                        else
                            firstLine.text = issueLabelText

                        // Any count above zero selects the active background color, while zero or
                        // below selects the inactive one.
                        val color = if (remainingCount > 0)
                            context.resources.getColor(R.color.issues_remaining_background)
                        else
                            context.resources.getColor(R.color.issues_remaining_background_inactive)

                        backgroundView.setBackgroundColor(color)
                    }
                    visibility = if (state.isRemainingVisible) View.VISIBLE else View.GONE
                }

                // устанавливаем источник
                val hasSource =
                    state.sourceState != null
                // The splitter and spinner appear exactly when a source state exists.
                fragment.serviceSplitter?.visibility = if (hasSource) View.VISIBLE else View.GONE
                fragment.serviceSpinner?.visibility = if (hasSource) View.VISIBLE else View.GONE

                // The spinner adapter is rebuilt only while the fragment is visible and a service
                // list is present. Otherwise the previous adapter and selection remain.
                if (fragment.isVisible &&
                    state.sourceState?.services != null
                ) {
                    // The listener is removed before the adapter and selection change, so that
                    // setting them from state does not reach ServiceSpinnerListener. It is
                    // reattached at the end with the new adapter.
                    fragment.serviceSpinner?.onItemSelectedListener = null
                    val sourceAdapter = ArrayAdapter(
                        fragment.requireContext(),
                        android.R.layout.simple_spinner_item,
                        state.sourceState.services
                    )
                    sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    fragment.serviceSpinner?.adapter = sourceAdapter
                    // The selection is the selected service's position in the new adapter. Passing
                    // false turns off the selection animation.
                    fragment.serviceSpinner?.setSelection(
                        sourceAdapter.getPosition(
                            state.sourceState.selectedService
                        ), false
                    )
                    fragment.serviceSpinner?.onItemSelectedListener =
                        ServiceSpinnerListener(
                            sourceAdapter,
                            fragment
                        )
                }

                val holder = fragment.callbackHolder
                state.myLibraryGroup?.let { group ->
                    fragment.downloadProgress?.setMylibraryGroup(group)
                    // The current task is started again with the fragment's download callback on
                    // every emission that carries a library group.
                    holder.currentTask.start(
                        group,
                        fragment.downloadCallback
                    )
                }

                // These values are provisional. The downloading check and the payments-loading
                // check further down can still override the button's visibility and enabled state.
                fragment.okButton?.visibility = if (state.isOrderButtonVisible) View.VISIBLE else View.GONE
                fragment.okButton?.isEnabled = state.isOrderButtonEnabled

                // While the state reports Downloading, the button is replaced by a disabled
                // progress title in two cases: when there is no library item or document, or when
                // the document is neither downloading nor busy and mobile data cannot be used.
                if (state.downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
                    val verifyItem = fragment.downloadProgress?.myLibraryGroupItem
                    val verifyDownloadProgress = verifyItem?.document

                    if (verifyItem == null
                        || verifyDownloadProgress == null
                        || (!verifyDownloadProgress.isDownloading
                                && !verifyDownloadProgress.isBusy
                                && !NetworkUtils.canUseMobileData())
                    ) {
                        // A percentage is appended only for an incomplete, idle document with some
                        // progress. For example, 42 gives the downloading text followed by "
                        // (42%)". Both variants use the "btn_downloading" tag.
                        if (verifyDownloadProgress != null
                            && verifyItem != null
                            && !verifyDownloadProgress.isComplete
                            && !verifyDownloadProgress.isBusy
                            && verifyDownloadProgress.getProgress() > 0
                        ) {
                            fragment.setTitleAndTag(
                                fragment.getString(R.string.btn_downloading) + " (" + verifyDownloadProgress.getProgress() + "%)",
                                "btn_downloading"
                            )
                        } else {
                            fragment.setTitleAndTag(
                                fragment.getString(R.string.btn_downloading),
                                "btn_downloading"
                            )
                        }

                        fragment.okButton?.visibility = View.VISIBLE
                        fragment.okButton?.isEnabled = false

                    }
                }

                (fragment.binding as NewOrderBinding).orderscreenFollowButton.setText(
                    if (state.isFavoriteCheck) R.string.following else R.string.follow
                )

                (fragment.binding as NewOrderBinding).orderscreenFollowButton.visibility = if (state.isFavoriteVisible) View.VISIBLE else View.GONE

                // The radio drawable is tinted with colorOnSecondary when enabled and
                // colorTextSecondary when disabled, matching its isEnabled value.
                binding.orderRadioButton?.apply {
                    isEnabled = state.isRadioEnabled
                    DrawableCompat.setTint(
                        drawable,
                        if (state.isRadioEnabled) ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorOnSecondary
                        )
                        else ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorTextSecondary
                        )
                    )
                }

                // On phones, the masthead toolbar is shifted by a fixed offset when the follow
                // button is hidden. translationX is reset to 0 when the button becomes visible
                // again.
                if (!fragment.isTablet) {
                    if (!state.isFavoriteVisible)
                        (fragment.binding as NewOrderBinding).toolbarMasthead.translationX =
                            fragment.resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
                    else
                        (fragment.binding as NewOrderBinding).toolbarMasthead.translationX = 0f
                }

                (fragment.binding as NewOrderBinding).orderscreenFollowButton.setText(
                    if (state.isFavoriteCheck) R.string.following else R.string.follow
                )

                // Seen keys are replaced only when the state carries a recent list; a null list
                // leaves the holder's keys unchanged.
                state.recent?.let { list ->
                    holder.setSeenKeys(list)
                }

                fragment.supplementsSwitch?.isEnabled = state.isSupplementEnabled

                fragment.supplementsSwitch?.isChecked = state.isSupplementChecked

                // Payments loading hides the order button, overriding the earlier visibility. Once
                // loading ends, the button keeps whatever visibility the previous steps gave it.
                if (state.isPaymentsLoading) fragment.okButton?.visibility = View.GONE

                // The payment loader and the download progress are shown in opposite cases: the
                // loader only while payments load, and the progress only when they do not.
                fragment.paymentLoader?.visibility = if (state.isPaymentsLoading) View.VISIBLE else View.GONE

                fragment.downloadProgress?.visibility = if (!state.isPaymentsLoading) View.VISIBLE else View.GONE

                fragment.paymentOptionsLink?.visibility = if (!state.isPaymentsLoading) View.VISIBLE else View.GONE

                fragment.paymentOptionsLink?.visibility = if (state.isAllPaymentOptionsVisible) View.VISIBLE else View.GONE

                // применяем брендинг
                state.dalraVanConfigurationItem?.let {
                    // Branding is applied only when a configuration item exists and the layout
                    // contains the banner. The banner is refreshed after the defaults are applied.
                    binding.orderDalraVanBanner?.let { banner ->
                        DalraVanBannerView.applyDefault(banner, it)
                    }
                    binding.orderDalraVanBanner?.refresh()
                }
            }
        }
    }
}
