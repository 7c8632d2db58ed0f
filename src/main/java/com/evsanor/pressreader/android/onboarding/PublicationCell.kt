/*
 * Builds an onboarding grid cell entirely in code. It holds a rounded image container with the
 * issue image, an overlay carrying a subscribe button, and a rotated ribbon when the free-ribbon
 * feature is on; a two-line name sits below. resetImage and setBitmap switch between a shared
 * watermark placeholder and a real bitmap, and that switch adds or removes a custom
 * state_with_image drawable state. The container, overlay, button and ribbon duplicate their
 * parent's state, so the cell's pressed, selected and image states reach their selectors, and each
 * drawable-state change also calls the press feedback animator. Animator sets handed to the cell
 * get a PublicationNameFadeListener.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import app.ui.animation.AnimatorSetConsumer
import app.drawable.PressFeedbackAnimator as PublicationFeedbackAnimator
import app.drawable.PublicationNameFadeListener
import app.drawable.WatermarkDrawable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.RoundedCorners
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import app.di.AppComponent3
import dimens.toDP
import kotlin.math.cos

class PublicationCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs), AnimatorSetConsumer {

    companion object {
        /**
         * A single half-transparent WatermarkDrawable (alpha 128 of 255) is shared by every cell
         * as the placeholder, so any change to it shows in all cells at once.
         */
        @JvmStatic
        val logoDrawable = WatermarkDrawable().apply {
            setAlpha(128)
            targetWidth = 64.toDP
        }
    }

    /**
     * Pixel height used as the placeholder's minimum height in resetImage and as the image's
     * maximum height.
     */
    private val imageHeight = context.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)

    /**
     * Read by onCreateDrawableState. Change it only through setHasIssueImage, which also rebuilds
     * the drawable state.
     */
    private var hasIssueImage = false
    private val stateController = PublicationFeedbackAnimator(this)

    /**
     * The extra state merged into the cell's state while a real bitmap is shown.
     */
    private val imageStateSet = intArrayOf(R.attr.state_with_image)

    private val imageContainer: RoundedFrameLayout
    private val imageOverlay: FrameLayout
    private val subscribeButton: AppCompatImageView
    var freeRibbon: AppCompatTextView? = null
    lateinit var image: PRImageView
    lateinit var name: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM

        // Duplicating the parent state makes the container, and through it the overlay and
        // subscribe button, see the cell's pressed, selected and image states.
        imageContainer = RoundedFrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            setCornerRadius(5.toDP.toFloat(), RoundedCorners.Type.ABSOLUTE)
        }

        image = PRImageView(context).apply {
            isNeedFillVertically = false
            setMaxHeight(imageHeight)
            setBackgroundColor(ContextCompat.getColor(context, R.color.publication_onboarding_image_bg))
        }
        image.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        imageContainer.addView(image)

        // Added after the image, so it fills the container and draws on top of it; its selector
        // background reacts to the duplicated states.
        imageOverlay = FrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        imageContainer.addView(imageOverlay)

        subscribeButton = AppCompatImageView(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
            setImageResource(R.drawable.publication_subscribe_selector)
            scaleType = ImageView.ScaleType.CENTER
        }
        // The subscribe button sits above the container (8dp against 6dp), and the ribbon gets
        // 2dp.
        imageContainer.elevation = 6.toDP.toFloat()
        subscribeButton.elevation = 8.toDP.toFloat()
        val width = 32.toDP
        val spacing = 10.toDP

        // A 32dp square anchored bottom-left with 10dp margins from the overlay's edges.
        subscribeButton.layoutParams = FrameLayout.LayoutParams(width, width).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = spacing
            leftMargin = spacing
        }
        imageOverlay.addView(subscribeButton)
        // The flag is read only at construction. When it is off, freeRibbon stays null, so every
        // use goes through ?.
        if (AppComponent3.current().appConfiguration.features.showFreeRibbon) {
            freeRibbon = AppCompatTextView(context).apply {
                isDuplicateParentStateEnabled = true
                text = context.getString(R.string.ribbon_free)
                setTextColor(Color.WHITE)
                setBackgroundColor(resources.getColor(R.color.pressreader_main_green))
                setMaxLines(1)
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.MARQUEE
                elevation = 2.toDP.toFloat()
                TextViewCompat.setAutoSizeTextTypeWithDefaults(this@apply, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            }
            val ribbonWidth = 110.toDP
            val ribbonHeight = 18.toDP
            // A negative right margin equal to its own width, with gravity RIGHT, lays the ribbon
            // out fully past the overlay's right edge, its left edge on that edge.
            freeRibbon?.layoutParams = FrameLayout.LayoutParams(ribbonWidth, ribbonHeight).apply {
                rightMargin = -ribbonWidth
                gravity = Gravity.RIGHT
            }

            // The ribbon starts just outside the right edge and is rotated 45 degrees across the corner
            val offset = (ribbonHeight * cos(Math.toRadians(45.0))) +
                    (-ribbonWidth * cos(Math.toRadians(45.0))) + 5.toDP
            // With the 18dp height and 110dp width: 18·0.707 − 110·0.707 + 5 ≈ 12.7 − 77.8 + 5 ≈
            // −60dp, so the ribbon moves about 60dp left, back over the corner.
            freeRibbon?.translationX = offset.toFloat()

            // The ribbon is raised by its own height. Pivoting at its top-left corner, the
            // positive 45° rotation then swings it clockwise, down across the top-right corner.
            freeRibbon?.translationY = -ribbonHeight.toFloat()
            freeRibbon?.pivotY = 0f
            freeRibbon?.pivotX = 0f
            freeRibbon?.rotation = 45f
            imageOverlay.addView(freeRibbon)
        }

        imageContainer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The container is added before the name, so in this vertical layout the name sits below
        // the image, and BOTTOM gravity packs both at the cell's bottom.
        addView(imageContainer)

        // hasIssueImage is already false here, so this call only sets up the placeholder and
        // triggers no drawable-state refresh.
        resetImage()

        name = TextView(context).apply {
            // Forces left-to-right direction whatever the locale.
            setLTRLayoutDirection()
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            // Equal minimum and maximum lines keep every name two lines tall, so cells in a row
            // line up; longer names end in an ellipsis.
            maxLines = 2
            minLines = 2
            // This later call overrides the white set above.
            setTextColor(ContextCompat.getColor(context, R.color.colorOnSecondary))
            // A 4dp-radius shadow shifted 2dp down in half-transparent black.
            setShadowLayer(4.toDP.toFloat(), 0f, 2.toDP.toFloat(), Color.argb(127, 0, 0, 0))
        }
        name.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding)
        val paddingTop = 7.toDP

        name.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, 0)
        addView(name)
    }

    /**
     * Comparing first skips rebuilding the drawable state when nothing changed.
     */
    private fun setHasIssueImage(value: Boolean) {
        if (hasIssueImage != value) {
            hasIssueImage = value
            refreshDrawableState()
        }
    }

    private fun View.setLTRLayoutDirection() {
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    /**
     * Shows the watermark centred and unscaled. The minimum height keeps an empty cell imageHeight
     * tall, and jumpDrawablesToCurrentState makes the selectors snap to the new state instead of
     * animating.
     */
    fun resetImage() {
        image.adjustViewBounds = false
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(logoDrawable)
        setHasIssueImage(false)
        jumpDrawablesToCurrentState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        stateController.updatePressState()
    }

    /**
     * One extra slot is reserved so mergeDrawableStates has room to write state_with_image into
     * the array built by super.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (hasIssueImage) {
            super.onCreateDrawableState(extraSpace + 1).also {
                View.mergeDrawableStates(it, imageStateSet)
            }
        } else super.onCreateDrawableState(extraSpace)
    }

    /**
     * Reverses resetImage: it drops the placeholder's minimum height, enables adjustViewBounds,
     * switches to MATRIX scaling and sets state_with_image, again without animating the state
     * change.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.adjustViewBounds = true
        image.minimumHeight = 0
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setImageBitmap(bitmap)
        setHasIssueImage(true)
        jumpDrawablesToCurrentState()
    }

    fun setName(name: CharSequence) {
        // this.name refers to the TextView property, not the parameter of the same name.
        this.name.text = name
    }

    override fun setSelected(selected: Boolean) {
        // Only when the cell has no parent does it pick the subscribe icon's frame directly, child
        // 0 when selected and 1 otherwise. An attached cell relies on super.setSelected, which the
        // button sees through duplicated state.
        if (parent == null) {
            (subscribeButton.drawable as? AnimatedStateListDrawable)?.selectDrawable(if (selected) 0 else 1)
        }
        super.setSelected(selected)
    }

    override fun onAnimatorSet(animator: AnimatorSet) {
        // Each animator set passed in gets a PublicationNameFadeListener built from this cell and
        // that same set.
        animator.addListener(PublicationNameFadeListener(this, animator))
    }
}
