/*
 * Renders player events from a flow onto the radio fragment's views. collectRadioStates launches
 * in the owner's lifecycle scope and returns at once. Collection runs only while the owner is
 * RESUMED. Each event goes to processRadioViewState, which branches on its subtype and changes
 * only that event's views, so other views keep their last values.
 */
package app.radio3

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.state.ClosedState
import app.state.ITEM_NEXT
import app.state.ITEM_PREV
import app.state.LoadingState
import app.state.OpenState
import app.support.ViewUtils
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import featured.registry.ActionListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger2
import text.isNotBlankOrNull
import theme.NightModeUtils

/**
 * Collects radio UI states while the lifecycle owner is resumed
 * and updates the UI accordingly
 */
internal suspend fun RadioFragment.collectRadioStates(
    lifecycleOwner: LifecycleOwner,
    viewStateFlow: Flow<PlayerEvent2>
) {
    lifecycleOwner.lifecycleScope.launch {
        // Leaving RESUMED cancels this block, and resuming starts a fresh collection.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewStateFlow.collectLatest { viewState ->
                processRadioViewState(viewState)
            }
        }
    }
}

/**
 * Unlisted event subtypes are only logged.
 */
private fun RadioFragment.processRadioViewState(viewState: PlayerEvent2) {
    Logger2.tag("processViewState")
    Logger2.log(viewState.javaClass.simpleName)

    if (viewState is PlayerEvent2.PlaybackState) {
        binding.playPauseButton.setImageResource(
            if (viewState.isPlaying) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp
        )

    } else if (viewState is PlayerEvent2.Buffering) {
        // Indicator and button swap with INVISIBLE, so both keep their layout space.
        val isBuffering = viewState.isBuffering
        binding.bufferingProgress.visibility = if (isBuffering) View.VISIBLE else View.INVISIBLE
        binding.playPauseButton.visibility = if (isBuffering) View.INVISIBLE else View.VISIBLE

    } else if (viewState is PlayerEvent2.Duration) {
        // This max bounds progress updates in collectRadioProgress.
        binding.seekBar.max = viewState.value

    } else if (viewState is PlayerEvent2.TimelineState) {
        binding.timelineContainer.visibility = if (viewState.isEnabled) View.VISIBLE else View.GONE

    } else if (viewState is PlayerEvent2.PlaybackRateChanged) {
        // Only 50, 100 and 150 have their own icons; any other value, e.g. 75 or 200, shows
        // ic_20x.
        val rateIcon = when (viewState.value) {
            50 -> R.drawable.ic_05x
            100 -> R.drawable.ic_10x
            150 -> R.drawable.ic_15x
            else -> R.drawable.ic_20x
        }
        binding.playbackRateButton.setImageResource(rateIcon)

    } else if (viewState is PlayerEvent2.ArticleChanged) {
        val event = viewState.event
        // With OpenState the switcher never flips, so the visible view is filled in place; other
        // directions fill the hidden view that showNext brings in below.
        val nextView = if (event.direction == OpenState.INSTANCE) {
            binding.viewSwitcher.currentView
        } else {
            binding.viewSwitcher.nextView
        }

        val item = event.article

        // Update toolbar title
        val title = if (item.issueTitle.isNotEmpty()) {
            item.issueTitle
        } else {
            // Order is issueTitle, then non-empty subhead text, then title; e.g. empty issueTitle
            // with a null article gives item.title.
            item.article?.subhead?.text?.takeIf { it.isNotEmpty() } ?: item.title
        }
        binding.radioToolbarTitle.text = title

        // Show the masthead image instead of the title when one is available
        val context = requireContext()
        val mastheadUrl = if (NightModeUtils.isNightMode(context)) {
            item.whiteImageUrl
        } else {
            item.colorImageUrl
        }
        // With a URL the masthead replaces the title view and Glide loads it asynchronously
        // through an ActionListener holding a ToolbarUpdater.
        if (mastheadUrl.isNotBlankOrNull()) {
            val masthead = binding.radioToolbarMasthead
            ViewUtils.show(masthead)
            ViewUtils.hide(binding.radioToolbarTitle)
            val listener = ActionListener<Drawable>()
            listener.setActionBlock(ToolbarUpdater(this))
            Glide.with(masthead).load(mastheadUrl).listener(listener).into(masthead)
        } else {
            ViewUtils.show(binding.radioToolbarTitle)
            ViewUtils.hide(binding.radioToolbarMasthead)
        }

        // Update article preview
        val previewDate = item.title
        // A null nextView skips both the title and image lookups.
        nextView?.findViewById<TextView>(R.id.article_preview_title)?.text = previewDate

        // Cleared and hidden each time, so a prior article's picture does not carry over to the
        // reused view.
        var previewImage = nextView?.findViewById<ImageView>(R.id.article_preview_image)
        previewImage?.run {
            setImageBitmap(null)
            visibility = View.GONE
        }

        articlePreviewImage = previewImage
        previewView?.run {
            showPage(item)
            // A missing drawable counts as height 0, so updateFog is skipped.
            if ((pagePreview.drawable?.intrinsicHeight ?: 0) > 0) {
                updateFog()
            }
        }

        // Handle animations
        when (event.direction) {
            OpenState.INSTANCE -> {}
            ITEM_PREV -> {
                val activity = activity
                binding.viewSwitcher.setInAnimation(activity, R.anim.slide_left_in_750ms)
                binding.viewSwitcher.setOutAnimation(activity, R.anim.slide_left_out_750ms)
            }
            ITEM_NEXT -> {
                val activity = activity
                binding.viewSwitcher.setInAnimation(activity, R.anim.slide_right_in_750ms)
                binding.viewSwitcher.setOutAnimation(activity, R.anim.slide_right_out_750ms)
            }
            // Vertical slides use the switcher's context; horizontal ones pass the activity.
            LoadingState.INSTANCE -> {
                val ctx = binding.viewSwitcher.context
                binding.viewSwitcher.setInAnimation(ctx, R.anim.slide_up_in)
                binding.viewSwitcher.setOutAnimation(ctx, R.anim.slide_up_out)
            }
            ClosedState.INSTANCE -> {
                val ctx = binding.viewSwitcher.context
                binding.viewSwitcher.setInAnimation(ctx, R.anim.slide_down_in)
                binding.viewSwitcher.setOutAnimation(ctx, R.anim.slide_down_out)
            }
        }

        // Plays whichever animations were set above.
        if (event.direction != OpenState.INSTANCE) {
            binding.viewSwitcher.showNext()
        }

        // Falls back to 0 when dataProvider is null.
        binding.dotPager.setCurrentItem(viewModel.dataProvider?.pageCount ?: 0)
    }
}
