/*
 * Checks that AccountProfileParser turns a reply's account-status element into a
 * UserSocialProfile: each test feeds an XML string through parse and compares the profile's
 * fields, including how the name parts are joined into fullName.
 */
package app.account

import android.app.Application
import app.core.UserSocialProfile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xml.XmlNode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountProfileParserTest {
    /**
     * Fills a fresh XmlNode from the string before mapping it; if the mapper returns another type,
     * the cast throws ClassCastException rather than failing an assertion.
     */
    private fun parse(xml: String): UserSocialProfile =
        AccountProfileParser().map(XmlNode().also { it.parse(xml) }) as UserSocialProfile

    @Test
    fun readsTheAccountStatusOfTheServersReply() {
        val profile = parse(
            "<reply><account-status first-name=\"Ann\" last-name=\"Lee\" user-name=\"ann@example.org\" " +
                "logon-name=\"ann\" profile-photo-url=\"https://example.org/a.png\" user-registered-country=\"CA\"/></reply>"
        )
        assertEquals("Ann Lee", profile.fullName)
        assertEquals("ann@example.org", profile.userName)
        assertEquals("ann", profile.logonName)
        assertEquals("https://example.org/a.png", profile.profilePhotoUrl)
        assertEquals("CA", profile.userRegisteredCountry)
    }

    @Test
    fun missingNamePartsLeaveNoStraySpace() {
        // With only first-name given, fullName is "Ann" with no trailing space; with neither name
        // part it is the empty string.
        assertEquals("Ann", parse("<reply><account-status first-name=\"Ann\"/></reply>").fullName)
        assertEquals("", parse("<reply><account-status/></reply>").fullName)
    }
}
