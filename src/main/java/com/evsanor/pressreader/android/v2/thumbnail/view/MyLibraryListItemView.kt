/*
 * Extends a publication list row for library items. bind subscribes to the item's selection and
 * state streams, makes a long press toggle the favorite, and sets up a listen button. Selection
 * emissions recolor the thumbnail in one of two styles chosen by usingSelectionFrame, and state
 * emissions refresh the row and the listen button. unbind clears every subscription made by bind.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.home2.ConsumerDispatch
import app.home2.TaskConsumer
import app.publications.ui3.MultiActionClickListener
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.di.AppComponent3
import dimens.DeviceUtils
import app.events.ItemStateEvent
import app.dialogs.LibraryItemThumbnail
import app.dialogs.NewspaperListItem
import app.core.ServiceIssue
import app.context.RouterHost
import app.gallery.ServiceCursorHelper

class MyLibraryListItemView(context: Context, attrs: AttributeSet) : PublicationListItemView(context, attrs) {

    private var usingSelectionFrame: Boolean = false
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun bind(model: NewspaperListItem) {
        super.bind(model)

        // Smart-casts the model; any other NewspaperListItem type throws ClassCastException.
        model as LibraryItemThumbnail

        // Returning true consumes the long press, so no click follows.
        setOnLongClickListener { model.toggleFavorite(); true }

        // Each bind adds two subscriptions that only unbind clears, so a row rebound without
        // unbind keeps rendering the old item's emissions too.
        val selectionObservable = model.selectionState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val selectionObserver = selectionObservable.subscribe(ConsumerDispatch(1, SelectionRenderer()), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        disposables.add(selectionObserver)

        val stateObservable = model.itemState.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val stateObserver = stateObservable.subscribe(TaskConsumer(2, ListenRenderer(model)), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        disposables.add(stateObserver)

        val listenButton = findViewById<ImageButton>(R.id.item_listen)

        bindListenButton(listenButton, model.newspaper)
    }

    private inner class SelectionRenderer : (Boolean) -> Unit {

        override fun invoke(selected: Boolean) {
            val thumbnail = findViewById<ImageView>(R.id.thumbnail)
            val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)

            // Frame style uses a selected background plus a grey multiply tint; otherwise
            // selection only tints the thumbnail green.
            if (usingSelectionFrame) {
                if (selected) {
                    thumbnailFrame.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.downloaded_publication_bg_selected
                    )

                    thumbnail.setColorFilter(
                        ContextCompat.getColor(context, R.color.grey_3), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    thumbnailFrame.background = null
                    thumbnail.clearColorFilter()
                }
            } else {
                if (selected) {
                    thumbnail.setColorFilter(
                        ContextCompat.getColor(context, R.color.pressreader_main_green), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    thumbnail.clearColorFilter()
                }
            }
        }
    }

    /**
     * Ignores the event type; every state event refreshes the row and re-evaluates the listen
     * button.
     */
    private inner class ListenRenderer(val item: LibraryItemThumbnail) : Function1<ItemStateEvent.ItemStateType, Unit> {

        override fun invoke(p1: ItemStateEvent.ItemStateType) {
            updateState(item)
            val listenButton = findViewById<ImageButton>(R.id.item_listen)
            bindListenButton(listenButton, item.newspaper)
        }
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    /**
     * Configures the listen button for an issue; does nothing when the context is not a
     * RouterHost, leaving the button as it was.
     */
    fun bindListenButton(button: ImageButton, issue: ServiceIssue) {
        val routerHost = context as? RouterHost ?: return
        val serviceName = issue.serviceName
        // A null or empty service name falls back to the current service.
        val service = if (serviceName.isNullOrEmpty()) {
            ServiceCursorHelper.currentService()
        } else {
            AppComponent3.current().serviceManager.getServiceByName(serviceName)
        }

        // Example: a found, online service with an issue that does not support radio still
        // disables the button.
        val isReadoutEnabled = service != null && !service.offline && issue.isRadioSupported

        button.run {
            isEnabled = isReadoutEnabled
            setColorFilter(
                ContextCompat.getColor(
                    this@MyLibraryListItemView.context, if (isReadoutEnabled) {
                        R.color.colorOnSecondary
                    } else {
                        R.color.colorControlNormal
                    }
                )
            )
            setOnClickListener(
                MultiActionClickListener(
                    routerHost, issue,
                    serviceName, 1
                )
            )

            // The button is shown even when disabled, tinted with colorControlNormal to mark that
            // state.
            isVisible = true
        }
    }

    /**
     * Only later selection emissions use the new style; the current thumbnail is not restyled
     * here.
     */
    fun setUsingSelectionFrame(usingSelectionFrame: Boolean) {
        this.usingSelectionFrame = usingSelectionFrame
        // 2dp padding leaves room for the frame background drawn around the thumbnail.
        val paddingPx = if (usingSelectionFrame) DeviceUtils.dpToPx(2) else 0
        findViewById<View>(R.id.thumbnail_frame).setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }
}
