/*
 * Keeps a ServiceClient as a property; AppInfo is only a constructor parameter.
 */
package billing

import app.network.client.ServiceClient
import app.task.AppInfo

class PurchaseSyncer(val requestHelper: ServiceClient,
                     generalInfo: AppInfo)
