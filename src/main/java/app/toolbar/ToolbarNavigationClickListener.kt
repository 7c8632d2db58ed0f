/*
 * Click handler with two roles chosen by type: 0 resets loading and selection on a
 * MyLibraryViewModel, any other value acts on a VideoView. The library path clears the refreshing
 * flag, emits false on loadingSubject and empties the selection. The video path, when full screen
 * is not forced, runs a 350 ms accelerating animation whose updates go to
 * VideoAnimatorUpdateListener with the screen size and current margins, and then flips
 * mFullScreen.
 */
package app.toolbar

import app.article2.VideoViewCallback

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import app.article2.VideoLayer
import app.logging.VideoAnimatorUpdateListener
import app.issues3.MyLibraryViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.VideoView
import dimens.DeviceUtils

 class ToolbarNavigationClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

     override fun onClick(view: View?) {
         when (type) {
             0 -> {
                 (target as MyLibraryViewModel).apply {
                     refreshing = false
                     loadingSubject.onNext(false)

                     // refreshing was just set to false, so the selection is cleared on every
                     // click.
                     if (!refreshing) {
                         selectedItems.clear()
                     }
                 }
             }
             else -> {
                 (target as VideoView).apply {
                     if (mForceFullScreen) {
                         // A forced full-screen player reacts only when cancel is enabled; it then
                         // re-attaches its video layer to the view's current parent and
                         // invalidates that parent.
                         if (cancelEnabled) {
                             (mOnCancelListener as VideoViewCallback).videoLayer.apply {
                                 (videoView.parent as ViewGroup).also {
                                     attachTo(it)
                                     it.postInvalidate()
                                 }
                             }
                         }
                     } else {
                         val params = layoutParams as ViewGroup.MarginLayoutParams
                         val enlargeAction = ValueAnimator.ofFloat(0f, 1f).apply {
                             duration = 350
                             interpolator = AccelerateInterpolator()
                             repeatCount = 0
                         }
                         val size = DeviceUtils.getScreenSize(context)
                         // When not yet full screen, the player is made opaque and the current
                         // left margin is kept in viewParams before the animation starts.
                         if (!mFullScreen) {
                             playerView.alpha = 1f
                             viewParams.leftMargin = params.leftMargin
                         }
                         enlargeAction.addUpdateListener(VideoAnimatorUpdateListener(
                                 enlargeAction,
                                 size,
                                 params,
                                 this
                         ))
                         fullScreenButton.apply {
                            setImageResource(R.drawable.am_fullscreen)
                         }
                         enlargeAction.start()
                         if (needsAlphaReset) {
                             playerView.alpha = 0f
                         }
                         mFullScreen = !mFullScreen
                     }
                 }
             }
         }
     }
 }
