package reader

/**
 * The reader's Retrofit service of the online services API (OnlineServicesApi.createService builds
 * it, di.providers.ServiceFactory hands it out); no request of it is called yet.
 */
interface ReaderApi
