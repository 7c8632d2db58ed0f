/*
 * Glide target that shows a loaded bitmap in the ivOrder image view and raises the image card's
 * elevation to 20 dp. When the request is cleared, it puts the placeholder back in place of the
 * bitmap.
 */
package app.purchase

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import dimens.toDP as dp

class CardImageTarget(val binding: PremiumConfirmationBinding) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        with(binding) {
            // MATRIX scaling draws the bitmap through the view's image matrix instead of fitting
            // it to the view's bounds.
            ivOrder.scaleType = ImageView.ScaleType.MATRIX
            ivOrder.setImageBitmap(resource)

            val elevation = 20.dp.toFloat()
            cvImageContainer.cardElevation = elevation
            // Both the current and the maximum elevation get the same 20 dp value.
            cvImageContainer.maxCardElevation = 20.dp.toFloat()
        }
    }

    /**
     * The bitmap is removed from the ImageView when the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        binding.ivOrder.setImageDrawable(placeholder)
    }
}
