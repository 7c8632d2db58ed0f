package com.evsanor.pressreader.android.core

import app.activation.DqActivation
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo
import app.core.SubscriptionState
import app.di.AppComponent3
import logging.Logger2

/**
 * A service account record that can be passed as a Parcelable. Its identity is serviceId alone;
 * every other field is data.
 */
class Service : Parcelable {

    enum class AccountType {
        RegisteredUser,
        DeviceAccount
    }

    @JvmField
    var serviceId: Long = 0

    lateinit var name: String

    // Falls back to the service name when no display name is set
    var displayName: String? = null
        get() = field ?: name

    @JvmField
    var clientName: String? = null

    @JvmField
    var serviceUrl: String? = null

    @JvmField
    var applicationUrl: String? = null

    @JvmField
    var accountType: AccountType? = null

    @JvmField
    var userName: String? = null

    @JvmField
    var activationNumber: String? = null

    lateinit var activationId: String

    @JvmField
    var onlineViewUrl: String? = null

    // Also persisted to the "services" preferences
    var cachedUrl: String? = null
        set(url) {
            // The field is set before the preferences write, so the in-memory value stands even if
            // persisting fails. Failures are only logged. The key is built from name, so an
            // uninitialized name throws inside the try and the value is not persisted.
            field = url
            try {
                AppComponent3.current()?.appContext
                    ?.getSharedPreferences("services", Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putString("${name}_url", url)
                    ?.apply()
            } catch (e: Exception) {
                Logger2.d(e)
            }
        }

    @JvmField
    var lastUpdated: Long = 0

    @JvmField
    var logonName: String? = null

    @JvmField
    var fullName: String? = null

    @JvmField
    var photoUrl: String? = null

    @JvmField
    var userInfo: UserInfo? = null

    private var internalRefNumber: String? = null

    @JvmField
    var accountNumber: Long = 0

    @JvmField
    var billingInfo: SubscriptionState? = null

    @JvmField
    var trialEligibility: TrialEligibilityResponse? = null

    @JvmField
    var active = true

    @JvmField
    var entitled = false

    // Also persisted to the "services" preferences
    var optOut: Boolean = false
        set(optOut) {
            // Same pattern as cachedUrl, under the key "<name>_optout". Here any Throwable is
            // caught and logged.
            field = optOut
            try {
                AppComponent3.current()?.appContext
                    ?.getSharedPreferences("services", Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putBoolean("${name}_optout", optOut)
                    ?.apply()
            } catch (e: Throwable) {
                Logger2.d(e)
            }
        }

    // Also persisted to the "services" preferences
    var offline: Boolean = false
        set(offline) {
            // Same pattern, under the key "<name>_offline".
            field = offline
            try {
                AppComponent3.current()?.appContext
                    ?.getSharedPreferences("services", Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putBoolean("${name}_offline", offline)
                    ?.apply()
            } catch (e: Throwable) {
                Logger2.d(e)
            }
        }

    /**
     * Tries fullName first, then userName, then logonName. Empty strings are skipped, so a blank
     * fullName falls through. logonName is returned as is, even when null or empty.
     */
    val userDisplayName: String?
        get() = when {
            !TextUtils.isEmpty(fullName) -> fullName
            !TextUtils.isEmpty(userName) -> userName
            else -> logonName
        }

    val isRegisteredUser: Boolean get() = accountType == AccountType.RegisteredUser
    /** The user's account is kept by an outside system, and the publisher's opt-in page (both from the user info). */
    val isExternal: Boolean get() = userInfo?.isExternal ?: false
    val publisherOptInUrl: String? get() = userInfo?.publisherOptInUrl

    /** The name the service is shown under (the sign-out prompt, the change-password title). */
    @JvmName("displayNameText")
    fun getDisplayName(): String? = displayName

    /** The same fields under the names other screens read. */
    val id: Long get() = serviceId
    val isOffline: Boolean get() = offline
    /** A direct (offline) service, a venue's own content server, offers no translation. */
    val isRestricted: Boolean get() = offline
    val isEnabled: Boolean get() = active

    @JvmName("nameText")
    fun getName(): String = name

    /** A device account: nobody has signed in to it. */
    val isAnonymous: Boolean get() = isDeviceAccount

    @JvmName("isAnonymousAccount")
    fun isAnonymous(): Boolean = isDeviceAccount

    fun isSignedIn(): Boolean = isRegisteredUser

    val isEntitled: Boolean get() = entitled

    /** Whether the service lets its user read without a valid subscription of their own: an entitled service. */
    fun hasFreeAccess(): Boolean = entitled

    /** A service this device holds an activation of. */
    val isActivated: Boolean get() = !activationNumber.isNullOrEmpty()

    /** The service is set up for the content server's requests (activated), so its catalog can load. */
    val isReady: Boolean get() = isActivated

    /** The device's own service (the one the app is built for, as the device identity names it). */
    fun isDefault(): Boolean = name.equals(AppComponent3.getOrNull()?.getPreferences()?.serviceName, ignoreCase = true)

    /** Saves the account's choices (the opt-out), which the setter keeps in the "services" preferences. */
    fun savePreferences(optOut: Boolean) {
        this.optOut = optOut
    }

    val isDeviceAccount: Boolean get() = accountType == AccountType.DeviceAccount

    /** The sign-in screen: a signed-in account is the provider's own, and outside accounts link to it. */
    val isProviderExists: Boolean get() = isRegisteredUser
    val isLinked: Boolean get() = isRegisteredUser

    /** No NLN account kind stands in this version's service record: sign-up follows isProviderExists alone. */
    val isNLN: Boolean get() = false


    /**
     * Exact, case-sensitive comparison of the service name.
     */
    val isPressDisplay get() = name == "PressDisplay.com"

    internal fun toSummary() = DqActivation(
        name,
        userName,
        activationNumber,
        cachedUrl,
        active
    )

    override fun toString(): String {
        return displayName ?: super.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Instances of a subclass never equal a plain Service, even with the same serviceId.
        if (javaClass != other?.javaClass) {
            return false
        }
        val that = other as Service
        return serviceId == that.serviceId
    }

    override fun hashCode(): Int {
        // Only the low 32 bits of the id are kept. Different ids can share a hash, but equal
        // services always hash alike.
        return serviceId.toInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the writes here is the wire format that CREATOR reads back. Any change must be
     * mirrored in createFromParcel, one field at a time.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeString(clientName)
        dest.writeString(serviceUrl)
        dest.writeString(applicationUrl)
        // The account type is written as -1 when it is not set
        dest.writeInt(accountType?.ordinal ?: -1)
        dest.writeString(userName)
        dest.writeString(activationNumber)
        dest.writeString(if (this::activationId.isInitialized) activationId else null)
        dest.writeString(onlineViewUrl)
        dest.writeString(cachedUrl)
        dest.writeInt(if (optOut) 1 else 0)
        dest.writeLong(lastUpdated)
        dest.writeString(logonName)
        dest.writeString(fullName)
        dest.writeString(photoUrl)
        dest.writeLong(accountNumber)
        dest.writeString(if (userInfo != null) userInfo?.serialize().toString() else "")

        // Writes the persisted value when there is one, otherwise the in-memory field.
        dest.writeString(getInternalRefNumber())
    }

    /**
     * The preferences value wins over the field. The field is used when the key is absent or
     * preferences can't be reached.
     */
    fun getInternalRefNumber(): String? {
        return try {
            AppComponent3.current().context
                .getSharedPreferences("services", Context.MODE_PRIVATE)
                .getString("${name}_internalRefNumber", internalRefNumber)
        } catch (e: Throwable) {
            Logger2.d(e)
            internalRefNumber
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {

            override fun newArray(size: Int) = arrayOfNulls<Service>(size)

            override fun createFromParcel(source: Parcel): Service {
                return Service().apply {
                    serviceId = source.readLong()
                    // A null name leaves name uninitialized, and later name-based preference keys
                    // then fail inside their try blocks.
                    source.readString()?.let { name = it }
                    displayName = source.readString()
                    clientName = source.readString()
                    serviceUrl = source.readString()
                    applicationUrl = source.readString()
                    accountType = source.readInt().let { if (it < 0) null else AccountType.values()[it] }
                    userName = source.readString()
                    activationNumber = source.readString()
                    source.readString()?.let { activationId = it }
                    onlineViewUrl = source.readString()
                    // Assigning through these setters also rewrites the preferences for this name,
                    // so name has to be read before them, as it is above.
                    cachedUrl = source.readString()
                    optOut = source.readInt() == 1
                    lastUpdated = source.readLong()
                    logonName = source.readString()
                    fullName = source.readString()
                    photoUrl = source.readString()
                    accountNumber = source.readLong()
                    userInfo = UserInfo(source.readString())
                    // Stores the value both in the field and in preferences under
                    // "<name>_internalRefNumber".
                    saveInternalRefNumber(source.readString())
                }
            }
        }

        /** Keeps the service's internal reference number (as the registration reply gives it). */
        @JvmStatic
        @JvmName("saveInternalRefNumberOf")
        fun saveInternalRefNumber(service: Service, internalRefNumber: String?) = service.saveInternalRefNumber(internalRefNumber)

        private fun Service.saveInternalRefNumber(internalRefNumber: String?) {
            this.internalRefNumber = internalRefNumber
            try {
                AppComponent3.current().context
                    .getSharedPreferences("services", Context.MODE_PRIVATE)
                    .edit()
                    .putString("${this.name}_internalRefNumber", internalRefNumber)
                    .apply()
            } catch (e: Exception) {
                Logger2.d(e)
            }
        }
    }
}
