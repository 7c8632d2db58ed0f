/*
 * Holds the given CatalogRepository and exposes it as newspaperProvider.
 */
package provider

import app.db.CatalogRepository

class NewspaperProviderHolder(newspaperProvider: CatalogRepository) {
    val newspaperProvider: CatalogRepository = newspaperProvider
}
