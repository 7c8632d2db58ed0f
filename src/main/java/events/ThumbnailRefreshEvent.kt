package events

/**
 * Posted on the app's event relay when issue thumbnails must redraw their ribbon (a thumbnail
 * view listens while it is attached).
 */
class ThumbnailRefreshEvent
