package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.AvatarView

/**
 * Row with avatar, username, date and bookmark text
 */
class SocialInfoBookmark(context: Context) : LinearLayout(context) {

    val imgAvatar: AvatarView
    val txtUsername: TextView
    val txtText: TextView
    val txtMore: TextView

    init {
        // The row is inflated into this layout, so the card that adds it shows its views.
        val view = LayoutInflater.from(context).inflate(R.layout.article_socialinfo_bookmark, this)
        imgAvatar = view.findViewById<AvatarView>(R.id.avatar)!!
        txtUsername = view.findViewById<TextView>(R.id.username)!!
        view.findViewById<View>(R.id.post_date) as TextView
        txtText = view.findViewById<TextView>(R.id.text)!!
        txtMore = view.findViewById<TextView>(R.id.text_more)!!
    }

    /**
     * Releases the avatar before the view finishes detaching.
     */
    override fun onDetachedFromWindow() {
        imgAvatar.clear()
        super.onDetachedFromWindow()
    }

}
