/*
 * Service-change callback that rebinds the profile section and name, then points the avatar upload
 * presenter at the selected service when there is one.
 */
package app.more

import android.view.View
import com.evsanor.pressreader.android.core.Service

class ServiceChangeHandler(
    private val view: View,
    private val fragment: MoreFragment
) : (Service?) -> Unit {

    override fun invoke(it: Service?) {
        fragment.bindProfileSection(view)
        fragment.bindProfileName(view)
        fragment.getSelectedService()?.let { fragment.avatarUploadPresenter.service = it }
    }

}
