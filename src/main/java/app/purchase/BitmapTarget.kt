/*
 * Glide target that publishes a loaded cover bitmap into the view model's coverImage value.
 * Clearing the load does nothing, so the last published bitmap stays in coverImage.
 */
package app.purchase

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(val viewModel: PaymentViewModel) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        viewModel.coverImage.value = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
