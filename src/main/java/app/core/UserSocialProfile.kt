/*
 * Mutable holder for a user's social profile fields, all nullable and null by default.
 */
package app.core

data class UserSocialProfile(

    var logonName: String? = null,

    var fullName: String? = null,

    var profilePhotoUrl: String? = null,

    var userName: String? = null,

    var userRegisteredCountry: String? = null
)
