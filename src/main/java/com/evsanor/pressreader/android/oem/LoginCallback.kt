/*
 * Posts a LoginSucceeded event to the view model, ignoring the JSON it receives.
 */
package com.evsanor.pressreader.android.oem

import com.google.gson.JsonElement

class LoginCallback(private val viewModel: SplashViewModel) : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        viewModel.events.setValue(SplashEvent.LoginSucceeded())
    }

}
