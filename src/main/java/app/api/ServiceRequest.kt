package app.api

/** A request of the content server's service API, as the catalog and bundle tasks name it. */
typealias ServiceRequest = HttpRequestHelper
