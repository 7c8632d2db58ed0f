/*
 * Runs a get-active-user-bundles service request whose XML response is read while it is parsed,
 * collecting bundle products into a list. Listeners are attached to the user-bundle element and
 * its nested bundle item element before the request is sent. The list is returned once the request
 * call has returned.
 */
package app.api

import app.bundle2.UserBundleProduct
import catalog.xml.CatalogElementListener
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * Fetches the active bundles of a user.
 */
class ActiveBundlesTask(private val service: Service) : Callable<Any> {

    override fun call(): Any {
        val products = ArrayList<UserBundleProduct?>()
        val request = ServiceRequest("get-active-user-bundles", false)
        // One mutable slot handed to both listeners below, so they read and write the same product
        // reference.
        val publication = Ref.ObjectRef<UserBundleProduct?>()
        with (request.responseSaxElement
            .getChild("user-bundles")
            .getChild("user-bundle")) {
            setStartElementListener(ProductListener(products, publication))
            with(getChild("bundle-items").getChild("item")) {
                setStartElementListener(CatalogElementListener(publication, service))
            }
        }
        request.request(service, null)
        return products
    }
}
