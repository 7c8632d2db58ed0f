/*
 * Wraps a Context in one read-only property so it can be passed as a value.
 */
package app.core

import android.content.Context

class ContextHolder(val context: Context)
