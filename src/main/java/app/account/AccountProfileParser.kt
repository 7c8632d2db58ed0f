/*
 * Builds a UserSocialProfile from the attributes of the response's account-status child, joining
 * the first and last name into one full name.
 */
package app.account

import app.core.UserSocialProfile
import xml.XmlNode

class AccountProfileParser : ResponseMapper<Any> {

    override fun map(xmlNode: XmlNode): Any {
        val profile = UserSocialProfile()
        val accountStatus = xmlNode.getChild("account-status")
        val node = accountStatus.attributes
        val firstName = node["first-name"]
        val lastName = node["last-name"]
        // Missing names become empty strings and trim drops the leftover space, so only a last
        // name of "Smith" gives "Smith".
        profile.fullName = String.format("%s %s", firstName ?: "", lastName ?: "").trim { it <= ' ' }
        profile.userName = node["user-name"]

        profile.logonName = node["logon-name"]
        profile.profilePhotoUrl = node["profile-photo-url"]

        profile.userRegisteredCountry = node["user-registered-country"]

        return profile
    }
}
