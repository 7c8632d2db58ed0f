/*
 * Holds app, device and account details as one value; appVersion and deviceUserName may be null.
 */
package app.task

data class AppInfo(
    val codeVersion: String,
    val appVersion: String?,
    val systemManufacturer: String,
    val systemModel: String,
    val affiliation: String,
    val serviceName: String,
    val deviceUserName: String?,
    val networkOperatorName: String,
    val clientNumber: Int
)
