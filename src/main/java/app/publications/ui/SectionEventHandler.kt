package app.publications.ui

import app.publications.hub.PlainScreen

class SectionEventHandler(private val owner: LocalStoreHubFragment) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        val section = event as PlainScreen
        // Only sections with filter data that are default screens pop back to the root.
        if (section.filterLiveData != null) {
            if (section is PlainScreen.DefaultScreen) {
                owner.popToRoot()
            }
        }
    }
}
