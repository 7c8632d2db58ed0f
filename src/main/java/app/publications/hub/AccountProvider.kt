/*
 * Singleton function that returns AppComponent3's account provider on each call.
 */
package app.publications.hub

import app.di.AppComponent3

// Singleton
object AccountProvider : () -> Any? {
	override fun invoke(): Any? = AppComponent3.getInstance().accountProvider
}
