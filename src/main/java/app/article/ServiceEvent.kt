package app.article

import app.base.BaseModule
import com.evsanor.pressreader.android.core.Service

/**
 * Effects of the article pager: the current service changed, so the pages show the next
 * translation on one article.
 */
sealed class ServiceEvent : BaseModule {
    data class OnServiceChanged(val service: Service) : ServiceEvent()
}
