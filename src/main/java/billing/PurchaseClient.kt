/*
 * Wraps a ServiceClient as its only member and defines no behaviour.
 */
package billing

import app.network.client.ServiceClient

class PurchaseClient(val requestHelper: ServiceClient)
