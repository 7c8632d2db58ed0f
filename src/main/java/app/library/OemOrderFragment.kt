/*
 * Shows the order screen for one issue, identified by a cid and an issue date, and wires an
 * IssueViewModel to its views. onCreate reads both values from the arguments, parsing the date as
 * yyyyMMdd. onCreateView replaces them with saved state when present and requests issue details
 * sized to the screen. It then subscribes each view to one view-model stream on the main thread
 * and adds every subscription to the subscription container. The view model is attached to the
 * host activity in onAttach and onResume and detached in onPause and onDestroy.
 */
package app.library

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.articledetails.BaseController
import app.issues3.IssueViewModel
import app.core.ContextHolder
import app.di.AppComponent3
import com.google.android.material.button.MaterialButton
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import dimens.getScreenSize
import dimens.toDP
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OemOrderFragment : BaseController() {

    /**
     * Bundle keys for the cid and issue date, written by onSaveInstanceState and read back in
     * onCreateView.
     */
    val stateCidKey = "StateCidKey"
    val stateIssueDateKey = "StateIssueDateKey"

    lateinit var cid: String
    lateinit var issueDate: Date

    /**
     * Created along with the fragment from the application context, so it exists before any view
     * or activity is attached.
     */
    var viewModel = IssueViewModel(ContextHolder(AppComponent3.current().appContext))
    var isLoading = false

    // Read once the fragment is created: the router's factory sets the arguments after construction.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key yields null for a non-null String.
        cid = args.getString(NEW_ORDER_CID_KEY, null)
        // The date argument must be eight digits: year, then month, then day. The fixed US locale
        // makes parsing independent of the device locale.
        try {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
            issueDate = sdf.parse(args.getString(NEW_ORDER_DATE_KEY, null)) as Date
        } catch (e: Exception) {
            Timber.tag(TAG).d(e)
        }
    }

    companion object {
        const val FLAG_NONE = 0
        private const val TAG = "OemOrderFragment"
        private const val NEW_ORDER_CID_KEY = "new_order_cid"
        private const val NEW_ORDER_DATE_KEY = "new_order_date"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If activityAsBase is null, the view model is not attached here.
        activityAsBase?.also {
            viewModel.attachView(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // After recreation, saved state wins over the arguments. The date is rebuilt from the
        // epoch milliseconds stored by onSaveInstanceState.
        savedInstanceState?.apply {
            cid = getString(stateCidKey, "")
            issueDate = Date(getLong(stateIssueDateKey))
        }

        val contentView = inflater.inflate(R.layout.oem_order_view, container, false)
        // Giving the root a click listener makes it clickable, so taps on empty areas stop at it
        // rather than reaching views beneath.
        contentView.setOnClickListener(NoOpClickListener())

        contentView.findViewById<Toolbar>(R.id.toolbar).apply {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp)

            val typedValue = TypedValue()
            // Passing true resolves attribute references, so typedValue.data holds the final
            // colorTintPrimary used to tint the back arrow.
            context.theme.resolveAttribute(R.attr.colorTintPrimary, typedValue, true)
            // BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
            // overload of setColorFilter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable?.colorFilter = BlendModeColorFilter(typedValue.data, BlendMode.SRC_ATOP)
            } else {
                drawable?.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
            }


            navigationIcon = drawable

            setNavigationOnClickListener {
                handleBack()
            }
        }

        // The requested image is half the screen width, e.g. 540 on a 1080-pixel-wide screen, and
        // the screen height less 200.toDP.
        val screenSize = contentView.context.getScreenSize()
        val width = screenSize.x / 2
        val height = screenSize.y - 200.toDP
        viewModel.getIssueDetails(cid, issueDate, width, height)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IssueLoadedAction(contentView, this, viewModel))
                .also { subscription.add(it) }

        // The listen button's visibility follows the visible stream, and tapping it opens the
        // issue through OpenIssueClickListener.
        val toolbarListen = contentView.findViewById<View>(R.id.toolbar_listen)
        viewModel.visible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ToolbarListenVisibilityAction(toolbarListen))
                .also { subscription.add(it) }
        toolbarListen.setOnClickListener(OpenIssueClickListener(this, viewModel))

        val subscriptionButton = contentView.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        viewModel.hasCover()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SwitchCheckedAction(this, subscriptionButton))
                .also { subscription.add(it) }

        subscriptionButton.setOnCheckedChangeListener(PublicToggleListener(this, viewModel))

        viewModel.downloading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        CalendarVisibilityAction(viewModel, contentView.findViewById<CalendarView>(R.id.calendar_view))
                )
                .also { subscription.add(it) }

        viewModel.selected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressDialogToggle(this@OemOrderFragment))
                .also { subscription.add(it) }

        // The OK button's enabled state follows isReady emissions; a click opens the collection
        // dialog with flag 0.
        contentView.findViewById<MaterialButton>(R.id.order_btn_ok)
                .apply {

                    viewModel.isReady()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ButtonEnabledBinder(this))
                            .also { subscription.add(it) }

                    setOnClickListener(CollectionDialogClickListener(0, viewModel))
                }

        // The download progress view is fed three streams: the library group, reload signals and
        // progress states. Taps on it go to the view model.
        contentView.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress)
                .apply {

                    viewModel.myLibraryGroup()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SetMylibraryGroupAction(this))
                            .also { subscription.add(it) }

                    viewModel.reload()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(RefreshDownloadProgressAction(this))
                            .also { subscription.add(it) }

                    viewModel.observeProgress()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(DownloadStateAction(this))
                            .also { subscription.add(it) }

                    setOnClickListener(ViewModelClickListener(viewModel))

                }

        viewModel.title()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowErrorDialogAction(this@OemOrderFragment))
                .also { subscription.add(it) }

        viewModel.issueDate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IssueDateBinder(this@OemOrderFragment, viewModel))
                .also { subscription.add(it) }

        val thumbnailView = contentView.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        // Inside the thumbnail, the control panel is removed from layout and the image gets a
        // placeholder background.
        thumbnailView.findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
        thumbnailView.findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)

        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detachView()
    }

    /**
     * Pairs with onResume, so the view model is attached only while the fragment is resumed, apart
     * from the stretch between onAttach and the first onPause.
     */
    override fun onPause() {
        super.onPause()
        viewModel.detachView()
    }

    override fun onResume() {
        super.onResume()

        activityAsBase?.also { viewModel.attachView(it) }
    }

    /**
     * Stores the date as epoch milliseconds so that onCreateView can rebuild it with Date(long).
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putString(stateCidKey, cid)
            putLong(stateIssueDateKey, issueDate.time)
        }
    }

}
