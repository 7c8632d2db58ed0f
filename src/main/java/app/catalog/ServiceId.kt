package app.catalog

import com.evsanor.pressreader.android.core.Service

/** The catalog code names a service's id `id`; it is the service's serviceId. */
val Service.id: Long
    get() = serviceId
