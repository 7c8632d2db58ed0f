package purchase

/**
 * One of the user's purchased products as the account screen lists it: its title and the texts
 * the mapper builds for its balance, renewal, end and purchase dates and its period.
 */
data class PurchaseProductsVmModel(
    val id: Int,
    val title: String?,
    val balanceDescription: String?,
    val renewDate: String?,
    val endDate: String?,
    val periodDescription: String?,
    val purchaseDate: String?
)
