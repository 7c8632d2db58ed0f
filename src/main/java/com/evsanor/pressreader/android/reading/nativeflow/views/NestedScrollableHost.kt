/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, in its own intercept pass,
 * whether the pager may take over the gesture. On ACTION_DOWN it records the touch point and stops
 * its parents from intercepting. On each ACTION_MOVE past the touch slop, it compares weighted
 * horizontal and vertical travel against the pager's orientation. The nearest ViewPager2 ancestor
 * is looked up again on every event. Nothing is done when there is no such pager or when the child
 * cannot scroll either way.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Ensures correct events handling for [androidx.viewpager2.widget.ViewPager2] by blocking or
 * unblocking touch events from reaching the parent's intercept method.
 * */
class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2? get() {
        return generateSequence(parent as? View) {
            it.parent as? View
        }.find {
            it is ViewPager2
        } as? ViewPager2
    }

    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) gives direction -1, which asks whether
        // the child can scroll back toward its start. For example, 12f has sign 1, so the
        // direction is -1.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // Orientations 0 and 1 match ViewPager2's horizontal and vertical constants; any other
            // value throws.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentViewPager?.let { parentViewPager ->
            val orientation = parentViewPager.orientation

            // Don't handle if can't scroll any way
            if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
                return@let
            }

            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    // Disallow for inner scroller
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    val dy = e.y - downY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Movement along the pager's own axis counts half
                    val scaledDx = dx.absoluteValue * if (isVpHorizontal) 0.5f else 1f
                    val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else 0.5f

                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // For a horizontal pager with a slop under 20, dx 30 and dy 20 scale to 15
                        // and 20. The vertical travel wins, so the gesture counts as
                        // perpendicular.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            // Gesture is perpendicular, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Gesture is parallel, query child if movement in that direction is possible
                            parent.requestDisallowInterceptTouchEvent(
                                canChildScroll(orientation, if (isVpHorizontal) dx else dy)
                            )
                        }
                    }
                }
            }
        }

        // The result is always the default FrameLayout one; this method only changes whether its
        // parents may intercept.
        return super.onInterceptTouchEvent(e)
    }

}
