package app.comments4

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache

/**
 * The comments dialog's view model (the component's view model factory makes it with the service
 * cache): the service whose comment thread the dialog shows, the current one when it is made.
 */
class CommentsViewModel(serviceCache: ServiceCache) : ViewModel() {
    val service: Service? = serviceCache.currentService
}
