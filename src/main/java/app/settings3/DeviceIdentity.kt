/*
 * Builds an identity for the device and the installed app when constructed, from build fields,
 * package info, resource flags and two preference files. The constructor works out an affiliation
 * string from a saved preference, an asset inside a system-image APK, or resource strings. It also
 * records whether the app build changed and then calls resolveDeviceId. resolveDeviceId tries a
 * chain of id sources, keeps the step it used in algorithm, and hands the chosen id to
 * hashDeviceId, which fills hashSource and hashedId. The order in init matters: prefs,
 * packageName, the id flags and androidId must be set before resolveDeviceId runs, and versionCode
 * before build-change detection.
 */
package app.settings3

import logging.Logger2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.nationalpost.android.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.core.MutableRef
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile

/**
 * queries device unique id
 */
class DeviceIdentity(val context: Context) {
    /**
     * User agent string
     */
    val userAgent: String
    /**
     * Starts as the affiliation_postloaded resource, then may be replaced by the saved preference,
     * the system APK asset's first line, or affiliation_preloaded.
     */
    var affiliation: String
    val manufacturer: String
    val versionName: String
    val model: String
    /**
     * The literal "null", used as versionName when package info is missing and as the first
     * user-agent token.
     */
    val placeholder: String
    val packageName: String
    /** The authority of the app's file provider (the manifest's FileProvider): the package name, as the feedback mail's attachments use. */
    @JvmField val fileProviderAuthority: String = context.packageName
    val serviceName: String
    val appVersionInfo: String
    val prefs: SharedPreferences
    val osVersion: String
    /**
     * Set later on the main thread from the advertising id when Play services are available, and
     * an empty string if the id is null; it stays null until then, and also on error.
     */
    @JvmField
    var loadedAffiliation: String? = null

    /**
     * Always "android_" plus deviceId; a null deviceId gives "android_null".
     */
    var hashSource: String? = null

    var deviceId: String? = null

    /**
     * A 32-character lowercase MD5 hex string; it stays null if hashing never succeeded.
     */
    var hashedId: String? = null

    /**
     * Which resolver step produced deviceId (1, 3 or 5), seeded from preferences; resolveDeviceId
     * skips every step whose number does not exceed it.
     */
    var algorithm: Int
    /**
     * Stays -1 when package info cannot be read.
     */
    var versionCode: Long
    val appBuildChanged: Boolean
    val appendPackageToUserId: Boolean
    val networkOperator: String
    /**
     * When both package flags are set, includePackageInId takes precedence in hashDeviceId.
     */
    val includePackageInId: Boolean

    /** The services whose users are entitled to premium access, as this build names them (comma-separated; none names every service). */
    val entitledServices: String get() = context.getString(R.string.entitled_services)

    /** The name of the app's own service (the default one). */
    val defaultName: String get() = serviceName

    /** The country the device is in: the mobile network's (ISO code), else the locale's. */
    val region: String
        get() = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
            .takeIf { !it.isNullOrEmpty() } ?: Locale.getDefault().country

    @SuppressLint("HardwareIds")
    @JvmField
    val androidId: String?

    init {
        osVersion = Build.VERSION.RELEASE
        manufacturer = Build.MANUFACTURER
        model = Build.MODEL
        packageName = context.packageName
        serviceName = context.getString(R.string.service_name)
        placeholder = "null"

        // Opened first because the saved affiliation, the algorithm and the stored device id are
        // all read from it.
        prefs = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
        versionCode = -1L
        includePackageInId = context.resources.getBoolean(R.bool.device_id_includes_package)
        affiliation = context.resources.getString(R.string.affiliation_postloaded)
        appendPackageToUserId = context.getString(R.string.user_id_package_append).toBoolean()

        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // The advertising id lookup runs on the io scheduler; its errors are swallowed by the
        // empty handler.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            Single.create<String> { emitter ->
                emitter.onSuccess(AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ a ->
                    loadedAffiliation = a
                }, { })
        }

        var pInfo: PackageInfo?
        try {
            pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e : PackageManager.NameNotFoundException) {
            pInfo = null
            Logger2.d(e)
        }
        if (pInfo != null) {
            versionName = pInfo.versionName ?: ""
            versionCode = pInfo.versionCode.toLong()
        }
        else
            versionName = placeholder
        networkOperator =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName

        // A holder read inside the /system/app filter lambda and written by the scan loop below.
        val savedAffiliation = MutableRef(prefs.getString("savedAffiliation", null))

        // The scan runs only when nothing is saved, so once an affiliation is saved it is reused
        // on every later start.
        if (TextUtils.isEmpty(savedAffiliation.value)) {
            try {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(context.packageName, PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS)
                // Only an updated system app scans /system/app; a plain system app falls to the
                // preloaded branch below.
                if (0 != ai.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    val appDir = File("/system/app")
                    // Keeps ".apk" files whose name, with ".apk" removed, is an installed package
                    // that has non-null signingInfo. For example, "Foo.apk" is looked up as
                    // package "Foo". The result may be null if the directory cannot be listed.
                    val apkList = appDir.list { dir, filename ->
                        val result = filename.endsWith(".apk")
                        if (!result || !TextUtils.isEmpty(savedAffiliation.value))
                            false
                        else {
                            val si = try {
                                pm.getPackageInfo(filename.replace(".apk", ""), 0).signingInfo
                            } catch (e: PackageManager.NameNotFoundException) {
                                null
                            }
                            result && si != null && context.packageName != null
                        }
                    }
                    if (TextUtils.isEmpty(savedAffiliation.value)) {
                        var zipFile: ZipFile? = null
                        var br: BufferedReader? = null
                        try {
                            for (apkName in apkList ?: emptyArray()) {
                                val systemApkPath = File(appDir, apkName).absolutePath
                                // Closes the previous APK before opening the next, so at most one
                                // ZipFile is open.
                                zipFile?.close()
                                zipFile = ZipFile(systemApkPath)
                                val affiliationSystemEntry =
                                    zipFile?.getEntry("assets/affiliation_system.txt")
                                if (affiliationSystemEntry != null) {
                                    val inputStream =
                                        zipFile?.getInputStream(affiliationSystemEntry)
                                    br = BufferedReader(InputStreamReader(inputStream))
                                }
                                // The first APK that holds the asset wins: its first line is taken
                                // and the loop stops, even if that line is null.
                                if (br != null) {
                                    savedAffiliation.value = br?.readLine()
                                    break
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.d(e)
                        } finally {
                            // The reader and the zip are closed separately, so a failure to close
                            // one still lets the other close.
                            try {
                                br?.close()
                            } catch (e: IOException) {
                                Logger2.d(e)
                            }
                            try {
                                zipFile?.close()
                            } catch (e: IOException) {
                                Logger2.d(e)
                            }
                        }
                    }
                    // Only a non-empty affiliation is persisted. The preloaded resource value
                    // below is never saved.
                    if (!TextUtils.isEmpty(savedAffiliation.value)) {
                        affiliation = savedAffiliation.value ?: ""
                        val edit = prefs.edit()
                        edit.putString("savedAffiliation", affiliation)
                        edit.apply()
                    }
                } else if (0 != ai.flags and ApplicationInfo.FLAG_SYSTEM) {
                    affiliation = context.getString(R.string.affiliation_preloaded)
                }
            } catch (e: Exception) {
                Logger2.d(e)
            }
        } else {
            affiliation = savedAffiliation.value ?: ""
        }

        algorithm = prefs.getInt("DeviceId.Algorithm", 0)
        val sharedPreferences =
            context.getSharedPreferences("update_detection", Context.MODE_PRIVATE)
        // If the build key exists, the stored build is compared with versionCode; the default -10
        // differs from every versionCode set here. If the key is absent, an existing stored device
        // id counts as a prior install, so the result is true. The current versionCode is then
        // always written.
        appBuildChanged = if (sharedPreferences.contains("last_known_app_build_version")) {
            sharedPreferences.getLong("last_known_app_build_version", -10L) != versionCode
        } else {
            prefs.getString("DeviceId.Value", null) != null
        }
        sharedPreferences.edit {
            putLong("last_known_app_build_version", versionCode)
        }

        resolveDeviceId()

        // Example: "Gazette/null (Android 13; Maker/Model) com.x/1.2".
        userAgent = String.format(
            "Gazette/%s (Android %s; %s/%s) %s/%s",
            placeholder,
            Build.VERSION.RELEASE,
            manufacturer,
            model,
            packageName,
            versionName
        )

        // Example: versionName "1.2", versionCode 34 and package "com.x" give "1.2/34\ncom.x".
        appVersionInfo = String.format(
            Locale.US,
            "%s/%s\n%s",
            versionName,
            versionCode,
            packageName
        )
    }

    /**
     * Appends the package name to deviceId when a flag asks for it, then MD5-hashes
     * "android_"+deviceId behind the salt into hashedId.
     */
    fun hashDeviceId() {
        deviceId?.let {
            // The endsWith check keeps repeated calls from appending twice. For example, "abc"
            // with package "p.q" and includePackageInId becomes "abc_p.q", and a second call
            // leaves it unchanged.
            if (!it.endsWith(packageName)) {
                when {
                    includePackageInId ->
                        deviceId += "_$packageName"
                    appendPackageToUserId ->
                        deviceId += ".$packageName"
                }
            }
        }
        hashSource = "android_$deviceId"
        try {
            val digest = MessageDigest.getInstance("MD5")
            var salt = "SALT_PLACEHOLDER"
            val bytes2hash = salt.plus(hashSource).toByteArray()

            digest.update(bytes2hash)
            val messageDigest = digest.digest()
            // BigInteger drops leading zero nibbles, so the hex is left-padded to twice the digest
            // length. For example, a digest starting with byte 0x0a gives 31 hex characters, so
            // one '0' is prepended.
            val hex = BigInteger(1, messageDigest).toString(16)
            val padding = messageDigest.size * 2
            hashedId = when (hex.length) {
                padding -> hex
                else -> {
                    val hexBuilder = StringBuilder(padding)
                    val zeros = padding - hex.length
                    for (i in zeros downTo 1)
                        hexBuilder.append('0')

                    hexBuilder.append(hex).toString()
                }
            }
        } catch(e: NoSuchAlgorithmException) {
            // On this failure hashedId keeps its previous value.
            Logger2.tag(DeviceIdentity::class.java.name)
            Logger2.e(e, "MD5 algorythm is not supported")
        }

    }

    fun deviceIdHashCode(): Int {
        // Hashes the raw deviceId, including any package suffix, and gives 0 when it is null.
        return deviceId?.hashCode()?: 0
    }

    // Algorithms: 1 = telephony device id, 3 = ANDROID_ID, 5 = random UUID
    @SuppressLint("HardwareIds", "MissingPermission")
    fun resolveDeviceId(): Int {
        // A valid stored id wins, and the returned algorithm is whatever preferences held.
        deviceId = prefs.getString("DeviceId.Value", null)
        when {
            deviceId != null && isValidDeviceId() -> {
                hashDeviceId()
                return algorithm
            }
        }

        // The telephony id is tried only if no step at or above 1 is recorded, the device has
        // telephony and READ_PHONE_STATE is granted. A SecurityException or an invalid id falls
        // through with algorithm now 1.
        if (algorithm < 1
            && context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            try {
                val tm =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceId = tm.deviceId
                algorithm = 1
                when {
                    isValidDeviceId() -> {
                        hashDeviceId()
                        return algorithm
                    }
                }
            } catch (e: SecurityException) {
                Logger2.d(e)
            }
        }
        when {
            // ANDROID_ID is used when algorithm is below 3. An invalid value falls through to the
            // UUID step.
            algorithm < 3 -> {
                deviceId = androidId
                algorithm = 3
                when {
                    isValidDeviceId() -> {
                        hashDeviceId()
                        return algorithm
                    }
                }
            }
        }

        when {
            // If algorithm is above 5, every step is skipped and whatever deviceId holds, even
            // null, is hashed.
            algorithm <= 5 -> {
                deviceId = UUID.randomUUID().toString()
                algorithm = 5
            }
        }

        hashDeviceId()
        return algorithm
    }

    fun isValidDeviceId(): Boolean {
        val id = deviceId ?: return false
        // Zeros become spaces and are trimmed, so ids made only of zeros or blanks, such as
        // "000000", are rejected, while "00a0" trims to "a" and passes. "unknown" is rejected in
        // any case.
        val nzrs = id.replace('0', ' ').trim()
        return nzrs.isNotEmpty() && !nzrs.equals("unknown", true)
    }
}
