package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.evsanor.nationalpost.android.R

/**
 * A user's round avatar: the photo when the user has one, else the initials of the user's name
 * on a round background.
 */
open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val imageView: ImageView = ImageView(context)
    val initialsView: TextView = TextView(context)
    val imageLoader: RequestManager by lazy { Glide.with(context) }

    /** URL of the photo shown, or null when the initials show. */
    var avatarSource: String? = null
        private set

    init {
        initialsView.gravity = Gravity.CENTER
        initialsView.setBackgroundResource(R.drawable.avatar_background)
        initialsView.setTextColor(0xFFFFFFFF.toInt())
        addView(initialsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the photo at url, or the initials of name when there is no photo. */
    fun setAvatar(name: String?, url: String?) {
        initialsView.text = initials(name)
        setAvatarUrl(url)
    }

    fun setAvatarUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            clearImage()
            return
        }
        avatarSource = url
        imageView.visibility = View.VISIBLE
        imageLoader.load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    /** Drops the photo and the initials, and stops a photo load still running. */
    fun clear() {
        initialsView.text = null
        clearImage()
    }

    private fun clearImage() {
        avatarSource = null
        imageLoader.clear(imageView)
        imageView.setImageDrawable(null)
        imageView.visibility = View.GONE
    }

    companion object {
        /** First letters of the first two words of the name, upper case. */
        @JvmStatic
        fun initials(name: String?): String =
            name.orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
                .joinToString("") { it.substring(0, 1).uppercase() }
    }
}
