package app.ui.listeners

import android.widget.TextView

/** Shows a form field's error on the field itself; null clears it. */
object FieldErrors {

    @JvmStatic
    fun setFieldError(field: TextView, error: String?) {
        field.error = error
    }
}
