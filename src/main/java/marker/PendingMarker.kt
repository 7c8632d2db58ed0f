package marker

/** Marks a value that is still pending (a key of an issue's products awaiting its purchase state). */
class PendingMarker(val value: String?)
