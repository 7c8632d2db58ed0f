/*
 * Event callback that empties the newspaper repository's queue; the event must cast to ItemsEvent.
 */
package app.publications.hub

import app.events.ItemsEvent

class ClearQueueAction(
    private val viewModel: PublicationsHubViewModel
): (Any?) -> Unit {

    override fun invoke(event: Any?) {
        val itemsEvent = event as ItemsEvent
        viewModel.newspaperRepository.queue.clear()
    }
}
