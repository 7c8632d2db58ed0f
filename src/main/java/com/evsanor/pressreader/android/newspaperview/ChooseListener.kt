package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.home2.BaseHomeFragment

/**
 * The home screen's "choose publications" button (kind 1): opens the publications dialog of the
 * home fragment it was made for.
 */
class ChooseListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as BaseHomeFragment).openPublicationsDialog(false)
        }
    }
}
