package app.catalog4

/** What the order screen's main button offers for the shown issue; each has its own label. */
enum class OrderButtonText {
    Read,
    BuyIssue,
    Subscribe,
    PremiumRead,
    InstallVersion
}
