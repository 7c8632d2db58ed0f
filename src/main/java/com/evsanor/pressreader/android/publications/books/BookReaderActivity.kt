/*
 * Hosts book reading in a RouterFragment taken from the activity_book_reader layout, and returns
 * that same fragment as both router and parent router. onCreate applies the theme, inflates the
 * layout and stores the router. It then registers a back-stack listener that finishes the activity
 * once no entries remain. Configuration changes are passed on to each BaseController among the
 * router's internal fragments.
 */
package com.evsanor.pressreader.android.publications.books

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import app.articledetails.BaseController
import app.context.NavigationRouter
import app.context.RouterHost
import app.di.AppComponent3
import app.gallery.SleepAwareActivity
import callbacks.ActionHolder
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment

class BookReaderActivity : SleepAwareActivity(), RouterHost {
    var routerFragment: RouterFragment? = null

    override fun requiresOrientation(): Boolean {
        return false
    }

    override fun getRouter(): RouterFragment? {
        return routerFragment
    }

    override fun getParentRouter(): RouterFragment? {
        return routerFragment
    }

    override fun onActivityResult3(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val router = routerFragment
        if (router != null) {
            // Only fragments that are BaseController receive the new configuration; the others are
            // skipped.
            for (fragment in router.listInternalFragments()) {
                if (fragment is BaseController) {
                    fragment.onConfigurationChanged(newConfig)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyTheme()

        setContentView(R.layout.activity_book_reader)

        // If the container holds no RouterFragment, routerFragment stays null and both the
        // back-stack listener and the deep-link block are skipped.
        val navHostFragment =
            findViewById<FragmentContainerView>(R.id.main_fragment_container).getFragment<RouterFragment?>()
        routerFragment = navHostFragment

        // finish once the back stack is empty
        if (navHostFragment != null) {
            navHostFragment.addBackStackListener(ActionHolder().apply {
                setBackStackListener { _, _ ->
                    if (routerFragment == null || routerFragment?.getBackStackCount() == 0) {
                        finish()
                    }
                }
            })
        }

        val deepLinks: NavigationRouter = AppComponent3.current().libraryCache
        val router = routerFragment
        intent.extras
        // with a router attached this path ends in a NullPointerException
        if (router != null) {
            deepLinks.navigator.prepare()
            throw NullPointerException()
        }
    }
}
