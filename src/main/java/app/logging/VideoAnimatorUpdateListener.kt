/*
 * On each frame, blends the video view's layout params from its saved viewParams toward a square
 * at the screen's end edge, then applies and relays them. The fraction is read from the stored
 * animator, not from the callback argument.
 */
package app.logging

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoView

class VideoAnimatorUpdateListener(private val animator: ValueAnimator,
                                  private val screen: Point,
                                  private val viewParams: ViewGroup.MarginLayoutParams,
                                  private val videoView: VideoView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val value: Float = animator.animatedValue as Float
        // Interpolate from the view's initial layout towards the floating corner position
        val startParams = videoView.viewParams
        // For example, with screen.x 1080, height 500 and value 1, marginStart is 1080 − 300 =
        // 780, so the 300 px square's end edge meets screen.x.
        val marginStart =
            ((startParams.marginStart * (1-value) + (screen.x - videoView.height * 0.6f) * value).toInt())
        val marginTop = ((startParams.topMargin * (1-value)).toInt())
        // videoView.height is the live height, which these params change on every frame. Height is
        // set equal to width, so the view stays square.
        val width = (startParams.width * (1-value)).toInt() + (videoView.height * 0.6f * value).toInt()
        viewParams.width = width
        viewParams.height = width
        viewParams.setMarginStart(marginStart)
        viewParams.topMargin = marginTop
        videoView.setLayoutParams(viewParams)
        videoView.requestLayout()
    }
}
