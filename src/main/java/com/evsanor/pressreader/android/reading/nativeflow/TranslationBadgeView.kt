/*
 * Shows a translation badge. showTranslationState maps a loading, success or other Resource to a
 * spinner, an image and a text label, or hides the whole view. The image is shown or hidden only
 * in AUTO_TRANSLATION mode, so mode should be set before states arrive. Clicks go to the inner
 * badge container, not to the layout itself.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.Resource
import com.evsanor.nationalpost.android.R

class TranslationBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    enum class Mode {
        AUTO_TRANSLATION,
        DEFAULT
    }

    /**
     * Decides whether showTranslationState touches the image. In DEFAULT mode the image keeps
     * whatever visibility it had, which is GONE from init.
     */
    var mode = Mode.DEFAULT

    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView
    private val progressBar: ProgressBar

    init {
        // attachToRoot true makes the returned view this layout, so the lookups below search its
        // children. Each !! throws if the layout lacks that id.
        val view = LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById<View>(R.id.badge_container)!!
        textView = view.findViewById<AppCompatTextView>(R.id.text_view)!!
        imageView = view.findViewById<ImageView>(R.id.image_view)!!
        imageView.visibility = View.GONE
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        progressBar.visibility = View.GONE
        imageView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun showTranslationState(resource: Resource<Boolean>) {
        when {
            // While loading, the label shows the translating string and the spinner is visible.
            resource is Resource.Loading -> {
                if (mode == Mode.AUTO_TRANSLATION) {
                    imageView.visibility = View.GONE
                }
                progressBar.visibility = View.VISIBLE
                textView.text = context.getString(R.string.translation_badge_translating)
                visibility = View.VISIBLE
            }

            resource is Resource.Success -> {
                // A Success carrying false hides the badge, just as a failure or any other state
                // does.
                if (resource.data) {
                    if (mode == Mode.AUTO_TRANSLATION) {
                        // In DEFAULT mode the image stays hidden even after a successful
                        // translation.
                        imageView.visibility = View.VISIBLE
                    }
                    progressBar.visibility = View.GONE
                    textView.text = context.getString(R.string.translation_badge_translated)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            else -> visibility = View.GONE
        }
    }

    /**
     * Only the badge container gets the listener. The layout itself keeps none.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        badgeContainer.setOnClickListener(l)
    }
}
