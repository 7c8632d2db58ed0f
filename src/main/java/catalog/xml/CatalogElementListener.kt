/*
 * SAX start-element listener with two modes, fixed by which secondary constructor is used: the
 * list constructor sets mode 0 and the ref constructor sets mode 1. Mode 0 builds a subscription
 * from the element's attributes and the service name, then appends it to the list. Mode 1 appends
 * a Newspaper to the bundleItems of the product held in the ref.
 */
package catalog.xml

import android.sax.StartElementListener
import app.ixnotor.IxnoTorSubscription
import app.bundle2.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class CatalogElementListener private constructor(
  private val mode: Int,
  private val service: Service,
  private val target: Any,
) : StartElementListener {

  constructor(
    service: Service,
    list: ArrayList<IxnoTorSubscription>,
  ) : this(0, service, list)

  constructor(
    ref: Ref.ObjectRef<UserBundleProduct?>,
    service: Service,
  ) : this(1, service, ref)

  override fun start(attributes: Attributes) {
    when (mode) {
      0 -> {
        // A missing or non-numeric item-id attribute makes toLong throw.
        val sub = IxnoTorSubscription(
          attributes.getValue("item-id").toLong(),
          service.name,
          attributes.getValue("cid"),
          attributes.getValue("title"),
          attributes.getValue("country"),
          attributes.getValue("language"),
        )

        (target as MutableList<IxnoTorSubscription>).add(sub)
      }

      else -> {
        val item: UserBundleProduct? = (target as Ref.ObjectRef<UserBundleProduct?>).element
        // If the ref holds no product, or its bundleItems is null, the element is ignored.
        val p = if (item == null || item.bundleItems == null) null else item.bundleItems

        val publication = if (p == null) null else Newspaper().apply {
          serviceId = service.serviceId
          title = attributes.getValue("publication-name")
          cid = attributes.getValue("publication-cid")
        }

        (p as MutableList<Newspaper?>?)?.add(publication)
      }
    }
  }
}
