/*
 * Gson TypeToken that keeps the generic List of Publication type for deserialization.
 */
package app.catalog

import com.google.gson.reflect.TypeToken

class NightEditionListType: TypeToken<List<CatalogStore.Publication>>()
