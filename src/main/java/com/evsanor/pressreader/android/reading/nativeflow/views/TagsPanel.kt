/*
 * Lays out a list of tags as TextViews that wrap into rows, limited to `lineCount` rows and, when
 * `maxTagCount` is non-zero, to that many tags. `onMeasure` does the real work: it binds each
 * tag's text, separator and click span to a reused or pooled TextView, measures it and wraps it
 * into rows. It also stores each child's measured size in its layout params. `onLayout` then
 * places children from those stored sizes with the same wrapping rule. Children dropped by
 * measuring go into the `unusedViews` pool, which `getUnusedTextView` drains; the property setters
 * call `requestLayout` so changes pass through measuring again.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evsanor.nationalpost.android.R

import app.gallery.StyleableAttrs

import app.article2.Tag

import app.logging.ColorLinkSpan

import androidx.core.view.ViewCompat

import java.util.ArrayList

import kotlin.math.max
import kotlin.math.min

open class TagsPanel : ViewGroup {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Each numeric index is a position in `StyleableAttrs.attrsMenu`. Property initializers
        // have already run, so the current field values act as the fallback defaults.
        val a = context!!.obtainStyledAttributes(attrs, StyleableAttrs.attrsMenu)

        rowSpacing = a.getDimensionPixelOffset(7, rowSpacing)
        tagSpacing = a.getDimensionPixelOffset(0, tagSpacing)
        textPaddingTop = a.getDimensionPixelOffset(
            6,
            textPaddingTop
        )
        textPaddingBottom =
            a.getDimensionPixelOffset(5, textPaddingBottom)
        lineCount = a.getInteger(1, lineCount)
        maxTagCount = a.getInteger(2, maxTagCount)
        // Only this constructor turns the separator on by default; the one-argument constructor
        // leaves it false.
        showSeparator = a.getBoolean(3, true)
        tagBackground = a.getDrawable(4)

        a.recycle()
    }

    /**
     * Inner, so it can read the panel's `tagBackground`; `onMeasure` assigns its `clickAction` per
     * tag.
     */
    inner class ClickableTagSpan : ColorLinkSpan() {

        var clickAction: Runnable? = null

        override fun onClick(widget: View) {
            clickAction?.run()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // With a background drawable the tag reads as a chip, so the link underline is turned
            // off.
            if (tagBackground != null) {
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * The spacing between each row of tags, in pixels.
     */
    private var rowSpacing = 0

    /**
     * The spacing between each tag, in pixels.
     */
    private var tagSpacing = 0

    /**
     * Applied only when `getUnusedTextView` creates a TextView, so pooled and reused views keep
     * the padding they were created with.
     */
    private var textPaddingTop = 0
    private var textPaddingBottom = 0

    /**
     * This panel can render up to the [lineCount] amount of lines of tags.
     * The tags that does not fit on the allowed number of lines will be omitted.
     */
    var lineCount = 1
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * The max number of tags to render.
     * If this is 0, render all tags.
     */
    var maxTagCount = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    private var showSeparator: Boolean = false

    /**
     * Each new TextView gets its own mutated copy built from the constant state, so state changes
     * on one tag do not show on the others.
     */
    private var tagBackground: Drawable? = null

    interface TagClickListener {
        fun onTagClicked(tag: Tag)
    }

    /**
     * Invoked through the span's `clickAction`; when null, tapping a tag does nothing.
     */
    var listener: TagClickListener? = null

    /**
     * In pixels; zero or less keeps the 14sp size set on creation.
     */
    var explicitTextSize = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var tags: List<Tag>? = null
        set(value) {
            // No equality check, so assigning even the same list forces a new measure pass.
            field = value
            requestLayout()
        }

    var fontStyle: Typeface? = null
        set(value) {
            if (field !== value) {
                field = value
                requestLayout()
            }
        }

    var explicitTextColor: ColorStateList? = null
        set(value) {
            // Null always triggers a relayout; a non-null value does so only when it differs.
            if (value == null || value != field) {
                field = value
                requestLayout()
            }
        }

    /**
     * Only `defaultColor` goes to the TextView, but the whole list is compared against a span's
     * `linkColor`.
     */
    private val textColor: ColorStateList
        get() = explicitTextColor ?: ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.tags_panel_text_color)
        )

    /**
     * For example, 5 tags with `maxTagCount` 3 gives 3, with 0 gives 5, and null tags gives 0.
     */
    private fun getRenderTagCount() = tags?.let {
        if (maxTagCount != 0) {
            minOf(maxTagCount, it.size)
        } else {
            it.size
        }
    } ?: 0

    /**
     * Detached TextViews; `onMeasure` fills it and `getUnusedTextView` takes from the front.
     */
    private val unusedViews = ArrayList<TextView>()

    fun getUnusedTextView(): TextView {
        return if (unusedViews.size > 0) {
            unusedViews.removeAt(0)
        } else {
            TextView(context).also {
                ViewCompat.setLayoutDirection(it, ViewCompat.LAYOUT_DIRECTION_LTR)
                it.setPadding(0, textPaddingTop, 0, textPaddingBottom)
                it.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                it.typeface = fontStyle
                it.setTextColor(textColor.defaultColor)
                it.ellipsize = TextUtils.TruncateAt.END
                // disable highlighted text color
                it.highlightColor = Color.TRANSPARENT
                if (null != tagBackground) {
                    it.background = tagBackground!!.constantState!!.newDrawable().mutate()
                }
            }
        }.apply {
            if (explicitTextSize > 0f) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize)
            }
            setTextColor(textColor.defaultColor)
            typeface = fontStyle
        }


    }

    /**
     * Reads width and height from the layout params that `onMeasure` set to measured sizes, not
     * from the child's measured size.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val availableWidth = (r - l) - paddingLeft - paddingRight
        var offsetX = paddingLeft
        var offsetY = paddingTop
        var maxHeight = 0
        var lineIndex = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams
            val w = lp.width
            val h = lp.height

            // For example, availableWidth 300, paddingLeft 10, offsetX 250, w 70: 320 > 310, so
            // the tag starts a new row.
            if (offsetX + w > availableWidth + paddingLeft) {
                // Starting a new line
                lineIndex++
                if (lineIndex >= lineCount) {
                    // Children past the last allowed row are left unplaced.
                    break
                }
                // `maxHeight` is still the tallest child of the finished row.
                offsetY += rowSpacing + maxHeight
                offsetX = paddingLeft
                maxHeight = 0
            }

            maxHeight = Math.max(maxHeight, h)

            child.layout(offsetX, offsetY, offsetX + w, offsetY + h)

            offsetX += w + tagSpacing
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        // Snapshot of the current children; each reused slot is nulled, and whatever stays
        // non-null is pooled at the end.
        val viewsToRecycle = Array<TextView?>(childCount) { getChildAt(it) as TextView }

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var remainingWidth = widthSize - paddingLeft - paddingRight

        val bottom: Int

        val tagCount = getRenderTagCount()
        // With no tags, the width becomes just the horizontal padding; for example, a width of 300
        // with 10 padding on each side measures 20 wide and 0 tall.
        if (remainingWidth <= 0 || tagCount <= 0) {
            bottom = 0
        } else {
            val lineWidth = remainingWidth
            var lineHeight = 0
            var viewsMeasuredY = 0
            var viewIndex = 0
            var lineIndex = 0
            // Smallest leftover over all rows, so the measured width fits the widest row.
            var minRemainingWidth = remainingWidth

            for (tagIndex in 0 until tagCount) {
                val tag = tags!![tagIndex]
                // Children are reused in order. Extra views come from the pool and are added with
                // `addViewInLayout`, which does not request another layout.
                val view = if (viewIndex < childCount) {
                    // Reuse view from previous layout
                    val child = viewsToRecycle[viewIndex]!!
                    viewsToRecycle[viewIndex] = null
                    viewIndex++
                    if (explicitTextSize > 0f) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize)
                    }
                    child.setTextColor(textColor.defaultColor)
                    child.typeface = fontStyle
                    child
                } else {
                    val child = getUnusedTextView()
                    addViewInLayout(child, -1, generateDefaultLayoutParams(), true)
                    child
                }
                // Every tag except the first is prefixed with a space, middle dot and space.
                val separator = if (showSeparator && tagIndex != 0) {
                    " \u00b7 "
                } else {
                    null
                }

                val text = view.text

                val expectedText = if (separator != null) {
                    separator + tag.name
                } else {
                    tag.name
                }

                // Compared as plain strings, so spans alone never count as a text change.
                val textDidChange = if (text == null || expectedText != text.toString()) {
                    // current text does not match, update it
                    true
                } else {
                    // text is the same, update span only if link color has changes
                    if (text is Spanned) {
                        // Text is unchanged, so only the existing span's color is refreshed.
                        val spans = text.getSpans(0, text.length, ClickableTagSpan::class.java)
                        if (spans.isNotEmpty()) {
                            val span = spans.first()
                            val linkColor = textColor
                            if (linkColor != span.linkColor) {
                                span.linkColor = linkColor
                                span.textColor = linkColor.defaultColor
                            }
                        }
                    }
                    false
                }

                if (textDidChange) {
                    var displayText: CharSequence = expectedText

                    if (isClickable) {
                        var span: ClickableTagSpan? = null
                        // Reuses the span already attached to the previous text when one is found.
                        if (text is SpannableString) {
                            val spans = text.getSpans(0, text.length, ClickableTagSpan::class.java)
                            if (spans.isNotEmpty()) {
                                span = spans.first()
                            }
                        }
                        if (span == null) {
                            span = ClickableTagSpan()
                        }

                        val linkColor = textColor
                        if (linkColor != span.linkColor) {
                            span.linkColor = linkColor
                            span.textColor = linkColor.defaultColor
                        }

                        // Rebuilt on every text change so the click reports the tag now shown by
                        // this view.
                        span.clickAction = Runnable { listener?.onTagClicked(tag) }

                        val ssb = SpannableStringBuilder(expectedText)
                        ssb.setSpan(
                            span,
                            if (separator != null) 3 else 0,
                            ssb.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        displayText = ssb
                    }

                    view.text = displayText

                    // `LinkMovementMethod` is what delivers taps to the span's `onClick`.
                    view.movementMethod = if (isClickable) {
                        LinkMovementMethod.getInstance()
                    } else {
                        null
                    }
                    view.layoutParams.apply {
                        // Undoes the fixed size stored by an earlier pass before the view is
                        // measured again.
                        if (width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                            view.requestLayout()
                        }
                    }
                }

                // Measure the view to find its width and height
                view.measure(
                    MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )

                // For example, remainingWidth 100, a tag 80 wide and tagSpacing 8 give 88, which
                // fits and leaves 12. Spacing depends on the tag index, so the first tag of a
                // wrapped row is still charged it.
                val spacing = if (tagIndex == 0) 0 else tagSpacing
                val itemWidth = view.measuredWidth + spacing
                if (remainingWidth < itemWidth) {
                    // Starting a new line
                    lineIndex++

                    if (lineIndex >= lineCount) {
                        // We have reached the maximum number of lines.
                        // Omit the last view.
                        unusedViews.add(view)
                        // This view was already taken out of `viewsToRecycle`, so it is pooled
                        // only here. The decrement keeps `lineIndex` at the last kept row for the
                        // height sum.
                        this.removeViewInLayout(view)
                        lineIndex--
                        break
                    }

                    // Adds only the finished row's height; row spacing is added once at the end.
                    viewsMeasuredY += lineHeight
                    remainingWidth = lineWidth
                    lineHeight = 0
                }
                lineHeight = max(lineHeight, view.measuredHeight)
                // Carries the measured size to `onLayout`.
                view.layoutParams = ViewGroup.LayoutParams(
                    view.measuredWidth, view.measuredHeight
                )
                remainingWidth -= itemWidth
                minRemainingWidth = min(minRemainingWidth, remainingWidth)
            }
            // For example, with no padding, rows 20 and 24 high and rowSpacing 4: viewsMeasuredY
            // is 20 and lineIndex is 1, giving 20 + 4 + 24 = 48.
            bottom = paddingTop + viewsMeasuredY + (rowSpacing * lineIndex + lineHeight) + paddingBottom
            remainingWidth = minRemainingWidth
        }

        // Compute the actual layout width and set it
        val right = widthSize - remainingWidth
        setMeasuredDimension(right, bottom)

        // Recycle unused views
        for (i in 0 until childCount) {
            val unusedView = viewsToRecycle[i]
            if (unusedView != null) {
                // Recycle the view
                unusedViews.add(unusedView)
                removeViewInLayout(unusedView)
            }
        }
    }
}
