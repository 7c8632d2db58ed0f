package com.evsanor.pressreader.android.view.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The signed-in user's account details as the server sends them (user, profile and settings
 * objects, merged), kept as JSON so the service record can store and restore them whole.
 * Keys are read in the server's capitalised style ("FirstName") or in camel case ("firstName").
 */
class UserInfo private constructor(private val json: JsonObject) : Parcelable {

    /** Restores the details from the stored JSON text; null or blank text gives no details. */
    constructor(text: String?) : this(parse(text))

    /** Merges the server's objects; a key in a later object wins. */
    constructor(user: JsonObject?, profile: JsonObject?, settings: JsonObject?) : this(JsonObject().also { merged ->
        for (part in listOf(user, profile, settings)) {
            part?.entrySet()?.forEach { (key, value) -> merged.add(key, value) }
        }
    })

    val userId: String? get() = string("UserId")
    val userName: String? get() = string("UserName")
    val firstName: String? get() = string("FirstName")
    val lastName: String? get() = string("LastName")
    val email: String? get() = string("Email")
    val photoUrl: String? get() = string("PhotoUrl")
    val password: String? get() = string("Password")
    val nickname: String? get() = string("Nickname")
    val accountName: String? get() = string("AccountName")
    val name: String? get() = string("Name")

    /** The e-mail consents: the news digest, and offers and promotions. */
    val newsDigestSubscribed: Boolean get() = flag("NewsDigestSubscribed")
    val offersAndPromotionsSubscribed: Boolean get() = flag("OffersAndPromotionsSubscribed")

    /** The account is kept by an outside system (a library's or publisher's sign-in), not by the app's own. */
    val isExternal: Boolean get() = flag("IsExternal")
    /** The publisher's page where the user opts in to its profile, when the publisher has one. */
    val publisherOptInUrl: String? get() = string("PublisherOptInUrl")

    /** The slug of the user's own root (a page set saved at the root has it). */
    val rootSlug: String? get() = string("RootSlug")

    /** These details with the consents set as given (the consent screen saves them). */
    fun copy(newsDigestEnabled: Boolean = newsDigestSubscribed, offersEnabled: Boolean = offersAndPromotionsSubscribed): UserInfo =
        UserInfo(json.deepCopy().also {
            it.addProperty("NewsDigestSubscribed", newsDigestEnabled)
            it.addProperty("OffersAndPromotionsSubscribed", offersEnabled)
        })

    /** The details as JSON, as they are stored with the service. */
    fun serialize(): JsonObject = json.deepCopy()

    private fun string(key: String): String? {
        val camel = key.substring(0, 1).lowercase() + key.substring(1)
        val value = json.get(key) ?: json.get(camel) ?: return null
        return if (value.isJsonNull) null else value.asString
    }

    private fun flag(key: String): Boolean = string(key)?.toBoolean() ?: false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json.toString())
    }

    companion object {
        private fun parse(text: String?): JsonObject =
            if (text.isNullOrBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject

        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(source: Parcel): UserInfo = UserInfo(source.readString())
            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }
    }
}
