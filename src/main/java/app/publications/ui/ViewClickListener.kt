package app.publications.ui

import android.view.View
import app.context.NavigationBarController
import app.di.AppComponent3
import app.events.NavigationEvent
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.view.NavigationBarButton
import reactive.ValueRelay

/**
 * Is one click listener whose mode decides what target must be and what a click does. With mode 0,
 * target must be a PublicationDetailsFragment and a click opens its calendar popup at the clicked
 * view. With mode 1, target must be an ArticleDetailsView and its listener's onClose runs. Any
 * other mode treats target as a NavigationBarButton. A target that does not match its mode throws
 * ClassCastException on click.
 */
class ViewClickListener(private val mode: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                target as PublicationDetailsFragment
                target.showOptionsMenu(v)
            }
            1 -> {
                val articleView = target as ArticleDetailsView
                articleView.listener?.onClose()
            }
            else -> {
                val button = target as NavigationBarButton
                // A disabled button, or one without a click listener, ignores the click: no
                // analytics, no listener call and no event. A button without a name is ignored the
                // same way.
                if (button.clickListener != null && button.isEnabled) {
                    val buttonName = button.buttonName
                    if (buttonName != null) {
                        // MORE clicks are never tracked; other buttons are tracked only when a
                        // title provider supplies the label.
                        if (buttonName != NavigationBarController.NavigationButton.MORE) {
                            val titleProvider = button.titleProvider
                            if (titleProvider != null) {
                                val title = titleProvider.getLabel(buttonName)
                                AppComponent3.current().analytics.trackNavigationClick(title)
                            }
                        }
                        val listener = button.clickListener
                        if (listener != null) {
                            listener.onClick(v)
                        }
                        // The navigation event is emitted after the button's own listener has run.
                        ValueRelay.DEFAULT.emit(NavigationEvent())
                    }
                }
            }
        }
    }
}
