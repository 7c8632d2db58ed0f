/*
 * Holds no state: the Context given to its constructor is not stored.
 */
package app.settings3

import android.content.Context

class ContextInitializer(context: Context)
