/*
 * Holds one bundle status record and defines value equality for it. equals, hashCode and toString
 * each cover productName plus every constructor property, so two instances with the same values
 * compare equal and hash alike.
 */
package app.bundles

class BundleStatus(
        val isFreeTrialBundle: Boolean,
        val endDate: Long,
        val bundleId: String,
        val productId: String?,
        val userBundleId: String?,
        val issueStartDate: Long,
        val issueEndDate: Long,
        val initialBalance: String?,
        val currentBalance: String?,
        val superiorBundles: List<String>) {
    /**
     * This is a val initialised to null, so it is null on every instance and never tells two
     * instances apart.
     */
    val productName: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of any other class, and null, return false here, before the cast below.
        if (javaClass != other?.javaClass) return false
        other as BundleStatus
        if (productName != other.productName) return false
        if (isFreeTrialBundle != other.isFreeTrialBundle) return false
        if (endDate != other.endDate) return false
        if (bundleId != other.bundleId) return false
        if (productId != other.productId) return false
        if (userBundleId != other.userBundleId) return false
        if (issueStartDate != other.issueStartDate) return false
        if (issueEndDate != other.issueEndDate) return false
        if (initialBalance != other.initialBalance) return false
        if (currentBalance != other.currentBalance) return false
        // Uses list equality: same size and equal elements in the same order.
        if (superiorBundles != other.superiorBundles) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses exactly the fields compared in equals, so equal objects get equal hashes. Each
        // field's hash is added and the sum multiplied by 31, with nulls counting as 0.
        // superiorBundles is added last, without the multiply.
        var result = (productName?.hashCode() ?: 0) * 31
        result = (result + isFreeTrialBundle.hashCode()) * 31
        result = (result + endDate.hashCode()) * 31
        result = (result + bundleId.hashCode()) * 31
        result = (result + (productId?.hashCode() ?: 0)) * 31
        result = (result + (userBundleId?.hashCode() ?: 0)) * 31
        result = (result + issueStartDate.hashCode()) * 31
        result = (result + issueEndDate.hashCode()) * 31
        result = (result + (initialBalance?.hashCode() ?: 0)) * 31
        result = (result + (currentBalance?.hashCode() ?: 0)) * 31
        return superiorBundles.hashCode() + result
    }

    /**
     * Renders the fields in the same order that equals checks them, starting with productName.
     */
    override fun toString(): String {
        // The superiorBundles list is appended last, and ')' closes the output.
        return StringBuilder("BundleStatus(productName=").append(productName)
                .append(", isFreeTrialBundle=").append(isFreeTrialBundle)
                .append(", endDate=").append(endDate)
                .append(", bundleId=").append(bundleId)
                .append(", productId=").append(productId)
                .append(", userBundleId=").append(userBundleId)
                .append(", issueStarDate=").append(issueStartDate)
                .append(", issueEndDate=").append(issueEndDate)
                .append(", initialBalance=").append(initialBalance)
                .append(", currentBalance=").append(currentBalance)
                .append(", superiorBundles=").append(superiorBundles).append(')').toString()
    }
}
