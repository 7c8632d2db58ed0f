package inputs

import com.google.android.material.textfield.TextInputLayout

/** The text typed in the field, or "" when it has none. */
fun TextInputLayout.inputText(): String = editText?.text?.toString() ?: ""
