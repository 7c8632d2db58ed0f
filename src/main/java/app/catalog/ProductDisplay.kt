package app.catalog

/**
 * What the payment options show of one store product (app.iap.IapMapper makes it): its name, its
 * description, its price with the billing period, and the word on its buy button.
 */
class ProductDisplay(
    val title: String?,
    val description: String?,
    val paymentInfo: String?,
    val buttonText: String?
)
