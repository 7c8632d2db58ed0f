package avatar

import android.content.Intent
import android.widget.ImageView

/**
 * The screen an AvatarPicker works for: the pick menu anchors on its avatar view, and the camera
 * and gallery results come back to it.
 */
interface AvatarHost {
    val avatarView: ImageView

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
