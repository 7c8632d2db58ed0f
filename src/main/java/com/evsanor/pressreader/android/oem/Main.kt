package com.evsanor.pressreader.android.oem

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.main.WindowInsetsPadder
import com.evsanor.nationalpost.android.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The app's main activity, the launcher: it hosts the splash and then the app's screens in its
 * fragment container, under the navigation bar, with a second router over them for dialogs. The
 * parts it sets going join it as they come into the build.
 */
class Main : AppCompatActivity() {

    companion object {
        /** Read by StartupTask so that this class is initialized before the start-up work. */
        @JvmField
        var clinitMarker = 0
    }

    // Request codes of the screens the start opens for a result.
    val signUpRequestCode = 1001
    val authorizationRequestCode = 1002
    val onboardingRequestCode = 1003
    val onboardingIntroRequestCode = 1004
    val freeTrialRequestCode = 1005

    /** The subscriptions of the start-up steps, ended with the activity. */
    val disposables = CompositeDisposable()

    /** A dialog shown and not yet answered (its listeners clear it). */
    var pendingDialog: Dialog? = null

    /** The dialog that tells the user the start failed, with a retry. */
    var statusDialog: Dialog? = null

    /** Shown while the device authorization runs. */
    var progressDialog: Dialog? = null

    lateinit var navigationBarContainer: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navigationBarContainer = findViewById(R.id.navigation_bar)
        // The navigation bar keeps clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(navigationBarContainer, WindowInsetsPadder())
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this).apply {
                    setMessage(getString(R.string.splash_loading))
                    setCancelable(false)
                }
            }
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }
}
