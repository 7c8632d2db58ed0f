package articles

import app.core.MutableRef

/**
 * A tappable region of a page that runs an action: its type (Phone, Email, Url, Page) says which,
 * and its values hold the number, address, link or page it acts on.
 */
class ActionLink(val type: String, val primaryValue: MutableRef<Any?>, val secondaryValue: MutableRef<Any?>)
