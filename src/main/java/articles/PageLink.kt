package articles

/** A tappable region of a page that leads to another page of the issue (1-based). */
class PageLink(val page: Int)
