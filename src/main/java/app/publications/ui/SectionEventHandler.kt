package app.publications.ui

import app.publications.hub.PlainScreen

class SectionEventHandler(private val owner: LocalStoreHubFragment) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        val section = event as PlainScreen
        // A screen state is acted on once; a default screen pops back to the root.
        if (section.tryClaim() != null) {
            if (section is PlainScreen.DefaultScreen) {
                owner.popToRoot()
            }
        }
    }
}
