/*
 * Renewal outcomes that Gson reads from the JSON string named in each SerializedName annotation.
 */
package app.books2

import com.google.gson.annotations.SerializedName

enum class RenewStatus {

    @SerializedName("Unchanged")
    UNCHANGED,

    @SerializedName("Renewed")
    RENEWED,

    @SerializedName("GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @SerializedName("PurchaseRequired")
    PURCHASE_REQUIRED,
}
