/*
 * Wraps an Android Context and is passed as the module argument to several factories here.
 */
package app.di

import android.content.Context

class ContextModule(val context: Context) {
}
