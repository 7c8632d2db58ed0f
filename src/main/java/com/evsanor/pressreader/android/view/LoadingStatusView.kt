package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evsanor.nationalpost.android.R

/**
 * Stands in for a screen's content while it loads or when loading failed: a spinner while
 * loading, a message on error, with a retry button when the error can be recovered from.
 * Screens set the button's click listener to retry.
 */
open class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    sealed class Status {
        object Loading : Status()
        data class Error(val message: String?, val buttonText: String? = null) : Status()
    }

    val progress: ProgressBar
    val message: TextView
    val button: Button

    var status: Status = Status.Loading
        set(value) {
            field = value
            when (value) {
                is Status.Loading -> showLoading(null)
                is Status.Error -> {
                    showError(value.message, value.buttonText != null)
                    value.buttonText?.let { button.text = it }
                }
            }
        }

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        progress = findViewById<ProgressBar>(R.id.loading_status_progress)!!
        message = findViewById<TextView>(R.id.loading_status_message)!!
        button = findViewById<Button>(R.id.loading_status_button)!!
    }

    /** The layout inflated into this view; it holds the progress, message and button views. */
    open fun getLayoutId(): Int = R.layout.loading_status_view

    /** Shows the spinner, with the text under it when one is given. */
    fun showLoading(text: String?) {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        button.visibility = View.GONE
    }

    /** Shows the error text; the retry button shows only when the error is recoverable. */
    fun showError(text: String?, isRecoverable: Boolean) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        message.text = text ?: resources.getString(R.string.loading_status_error)
        message.visibility = View.VISIBLE
        button.setText(R.string.loading_status_retry)
        button.visibility = if (isRecoverable) View.VISIBLE else View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }
}
