/*
 * On click, sends the captured state's legal URL to the fragment's view model as an
 * OnUrlItemClicked action.
 */
package about

import android.view.View

class SecondaryLinkClickListener(
    private val fragment: AboutFragment,
    private val state: AboutState.ConfigurationState
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.aboutViewModel.setAction(
            AboutAction.OnUrlItemClicked(
                    state.appConfiguration.aboutInfoSettings.legalUrl ))
    }
}
