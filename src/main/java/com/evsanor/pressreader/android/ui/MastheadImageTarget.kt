/*
 * Glide target for the masthead bitmap: it stores the image's size on the newspaper once, sizes
 * the masthead container, then shows the bitmap.
 */
package com.evsanor.pressreader.android.ui

import android.graphics.Bitmap
import android.view.ViewGroup
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.catalog.Newspaper
import databinding.NewOrderBinding
import dimens.DeviceUtils

class MastheadImageTarget(
    private val newspaper: Newspaper,
    private val fragment: OrderFragment,
    private val binding: NewOrderBinding,
) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        // A zero width means no size was stored yet; once saved and dispatched, later loads for
        // the same newspaper object skip this block.
        if (newspaper.previewWidth == 0) {
            newspaper.previewWidth = resource.width
            newspaper.previewHeight = resource.height
            fragment.dispatchAction(NewspaperScreenAction.UpdatePreviewSize(newspaper))
        }

        fragment.binding.apply {
            mastheadContainer?.let { container ->
                mastheadHeader?.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Height starts at a third of the screen height and shrinks to the image's aspect
                // height at the container width, e.g. 1080 wide with a 1200x800 preview gives 720;
                // integer division truncates.
                var autoHeight = (DeviceUtils.getScreenSize(fragment.requireContext()).y * 0.33).toInt()
                if (container.width > 0 && newspaper.previewWidth > 0) {
                    val correctHeight =
                        (container.width * newspaper.previewHeight) / newspaper.previewWidth
                    if (autoHeight > correctHeight) autoHeight = correctHeight
                }
                container.layoutParams?.let { params ->
                    params.height = autoHeight
                }
                container.requestLayout()
            }
        }
        binding.mastheadImage.setImageBitmap(resource)
    }
}
