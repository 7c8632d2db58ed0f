package messages

/** A message for the user that the open reader shows when it is posted on the event bus. */
class ReaderNotificationEvent(val message: String)
