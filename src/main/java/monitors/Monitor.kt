package monitors

/**
 * A followed profile's article monitor: the id the monitor feed (TopNewsFeed/GetMonitorArticles)
 * is asked for, and the title its section shows.
 */
class Monitor(@JvmField val id: Long, @JvmField val title: String?)
