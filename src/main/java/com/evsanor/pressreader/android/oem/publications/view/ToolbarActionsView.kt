/*
 * Drives the My Library action toolbar from the model's selected-items stream. bindModel
 * subscribes once, and each emitted selection rewrites the count/size summary and sets the enabled
 * state and tint of the delete, lock and unlock buttons. It also hides the toolbar and gives every
 * button a click listener that holds the model. The subscription lives in a CompositeDisposable
 * that is cleared when the view leaves the window, so after a detach no selection reaches the
 * toolbar until bindModel runs again.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.evsanor.nationalpost.android.R
import app.torvilin.ToolbarActionConsumer
import io.reactivex.disposables.CompositeDisposable
import util.IoUtils
import io.reactivex.internal.functions.Functions as ConsumerFunctions
import app.issues3.MyLibraryViewModel
import io.reactivex.internal.observers.LambdaObserver as ConsumerObserver
import library.MyLibraryItem
import app.support2.SwitchClickListener
import app.toolbar.DeleteClickListener
import app.toolbar.MultiActionClickListener
import app.toolbar.SelectAllClickListener
import app.toolbar.SelectionModeClickListener
import app.toolbar.ToolbarNavigationClickListener

@SuppressLint("ViewConstructor")
class ToolbarActionsView : FrameLayout {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Holds the selection observer; clear() disposes it but leaves the container usable for a
     * later bindModel.
     */
    private val subscriptions = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Every findViewById in bindModel relies on ids from this layout, so the inflation must
        // come before binding.
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bindModel(model: MyLibraryViewModel) {
        // Refreshes the selection summary and the action buttons on every selection change
        val observer = ConsumerObserver(ToolbarActionConsumer(2) { selection ->
            @Suppress("UNCHECKED_CAST") val it = selection as Set<MyLibraryItem>
            // Counts only the files directly inside each item's base directory, with no recursion;
            // a null directory, a failed listing or an empty folder adds 0. For example, two items
            // with folders of 3 MB and 0 files give 3 MB.
            val downloadedSize = it.sumOf { item ->
                item.getBaseDir(true)
                    ?.listFiles()
                    ?.takeIf { files -> files.isNotEmpty() }
                    ?.sumOf { file -> file.length() } ?: 0L
            }
            // An empty selection blanks the summary; otherwise three items totalling 3 MB show "3
            // / " plus IoUtils' formatting of that byte count.
            findViewById<TextView>(R.id.selection_size).text = if (it.isEmpty())
                ""
            else String.format("%d / %s", it.size, IoUtils.formatFileSize(downloadedSize))

            // A mixed selection makes both flags true and enables all three buttons; an empty one
            // makes both false.
            val nonPausedAvailable = it.any { item -> !item.isDownloadPaused }
            val pausedAvailable = it.any { item -> item.isDownloadPaused }

            // SRC_IN replaces each icon's colour while keeping its alpha, so a disabled button
            // looks greyed out rather than hidden.
            val disabledTint = ContextCompat.getColor(context, R.color.colorControlNormal)
            val enabledTint = ContextCompat.getColor(context, R.color.colorOnSecondary)
            // Lock shares delete's tint and enabled flag, and only unlock follows paused items. If
            // every selected item is paused, delete and lock are disabled and unlock is enabled.
            val deleteLockTint = if (nonPausedAvailable) enabledTint else disabledTint
            val unlockTint = if (pausedAvailable) enabledTint else disabledTint

            findViewById<ImageView>(R.id.delete).apply {
                setColorFilter(PorterDuffColorFilter(deleteLockTint, PorterDuff.Mode.SRC_IN))
            }
            findViewById<ImageView>(R.id.lock).apply {
                setColorFilter(PorterDuffColorFilter(deleteLockTint, PorterDuff.Mode.SRC_IN))
            }
            findViewById<ImageView>(R.id.delete).apply {
                isEnabled = nonPausedAvailable
            }
            findViewById<ImageView>(R.id.lock).apply {
                isEnabled = nonPausedAvailable
            }
            findViewById<ImageView>(R.id.unlock).apply {
                setColorFilter(PorterDuffColorFilter(unlockTint, PorterDuff.Mode.SRC_IN))
            }
            findViewById<ImageView>(R.id.unlock).apply {
                isEnabled = pausedAvailable
            }
        }, ConsumerFunctions.ON_ERROR_MISSING, ConsumerFunctions.EMPTY_ACTION, ConsumerFunctions.emptyConsumer())
        // The LambdaObserver is itself a Disposable, so adding it to subscriptions is what lets
        // onDetachedFromWindow cancel it.
        model.selectedItemsSubject.subscribe(observer)
        subscriptions.add(observer)

        // The toolbar starts hidden on every bind, and nothing in this class shows it again.
        isVisible = false

        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener(ToolbarNavigationClickListener(0, model))
        findViewById<View>(R.id.select_all).setOnClickListener(SelectAllClickListener(0, model))
        findViewById<View>(R.id.unselect_all).setOnClickListener(SwitchClickListener(1, model))
        findViewById<View>(R.id.lock).setOnClickListener(SelectionModeClickListener(0, model))
        findViewById<View>(R.id.unlock).setOnClickListener(MultiActionClickListener(0, model))
        // Unlike the other listeners, which take an int and the model, the delete listener
        // receives this view itself.
        findViewById<View>(R.id.delete).setOnClickListener(DeleteClickListener(this, model))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the selection observer so it no longer updates views of a detached toolbar.
        subscriptions.clear()
    }
}
