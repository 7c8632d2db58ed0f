package catalog

/**
 * The catalog's Retrofit service of the online services API (OnlineServicesApi.createService
 * builds it); the catalog repository holds it for its requests.
 */
interface CatalogApi
