package featured.registry

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Image request listener that runs its action block once the image is shown; a failed load runs
 * nothing. Glide goes on to set the image either way.
 */
class ActionListener<T> : RequestListener<T> {
    private var actionBlock: (() -> Unit)? = null

    fun setActionBlock(block: () -> Unit) {
        actionBlock = block
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: T?, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        actionBlock?.invoke()
        return false
    }
}
