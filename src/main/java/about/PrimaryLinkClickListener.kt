/*
 * On click, sends the captured state's privacy policy URL to the fragment's view model as an
 * OnUrlItemClicked action.
 */
package about

import android.view.View

class PrimaryLinkClickListener(
    private val fragment: AboutFragment,
    private val state: AboutState.ConfigurationState
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.aboutViewModel.setAction(
            AboutAction.OnUrlItemClicked(
                state.appConfiguration.aboutInfoSettings.privacyPolicyUrl ))
    }
}
