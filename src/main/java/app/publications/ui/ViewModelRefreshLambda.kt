package app.publications.ui

import app.events.RefreshEvent
import kotlin.jvm.functions.Function1

internal class ViewModelRefreshLambda(private val fragment: PublicationDetailsFragment) :
    Function1<RefreshEvent?, Unit> {

    /**
     * The event itself is ignored; any refresh event reloads the details.
     */
    override fun invoke(event: RefreshEvent?) {
        fragment.viewModel.refresh()
    }
}
