package social

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.context.RouterHost
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * A host for the app's own router while Main's first screen (the home feed, other parts') does not
 * start yet: an activity holding one RouterFragment, as Main holds its main router, so the screens
 * open through the app's NavigationRouter as they do from Main.
 */
class RouterHostActivity : AppCompatActivity(), RouterHost {
    private lateinit var routerFragment: RouterFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        routerFragment = RouterFragment()
        supportFragmentManager.beginTransaction().add(container.id, routerFragment, "main_router").commitNow()
    }

    override fun getRouter(): RouterFragment = routerFragment

    override fun getParentRouter(): RouterFragment = routerFragment

    override fun onActivityResult3(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
