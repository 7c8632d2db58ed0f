/*
 * Rebinds the profile section and the account button on the held view each time a service arrives,
 * then passes the presenter's selected service, if there is one, to the avatar upload presenter.
 */
package app.more

import android.view.View
import com.evsanor.pressreader.android.core.Service

internal class ServiceChangeHandler2(
    private val view: View,
    private val presenter: MoreFragment
) : (Service) -> Unit {

    override fun invoke(service: Service) {
        presenter.bindProfileSection(view)
        presenter.bindAccountButton(view)
        val selectedService = presenter.getSelectedService()
        if (selectedService != null) {
            presenter.avatarUploadPresenter.service = selectedService
        }
    }
}
