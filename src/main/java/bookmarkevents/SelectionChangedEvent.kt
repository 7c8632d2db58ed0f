package bookmarkevents

/** Posted on the app's relay when a collection of the bookmark dialog is selected or unselected. */
class SelectionChangedEvent
