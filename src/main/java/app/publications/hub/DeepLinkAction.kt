package app.publications.hub

import app.core.MutableRef
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

class DeepLinkAction(
    private val viewModel: PublicationsHubViewModel,
    private val link: String
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        // The event must be a MutableRef holding a DeepLinkItem, or a cast throws. The item and
        // the constructor's link string go out together in one OpenDeepLink event.
        val deepLinkItem = (event as MutableRef<*>).value as DeepLinkItem
        viewModel.sendEvent(
            PublicationsHubViewModel.PublicationsHubEvent.OpenDeepLink(
                url = link,
                link = deepLinkItem
            )
        )
    }
}
