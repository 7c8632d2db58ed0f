package com.evsanor.pressreader.android.oem

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evsanor.nationalpost.android.R

/**
 * The app's main activity, the launcher: it hosts the splash and then the app's screens in its
 * fragment container, under the navigation bar. The parts it sets going join it as they come
 * into the build.
 */
class Main : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
