/*
 * Bundles the article API with the online token provider that supplies its access token.
 */
package garmelor

import app.api.OnlineTokenProvider
import app.network4.ArticleApi

class DalraVanConfigurationRemoteDataSource(
    val dalraVanConfigurationServices: ArticleApi,
    val onlineServicesAccessTokenProvider: OnlineTokenProvider
)
