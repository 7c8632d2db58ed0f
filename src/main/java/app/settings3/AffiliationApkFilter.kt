/*
 * A FilenameFilter that copies the "affiliation_postloaded" string from an APK built for this
 * app's own package into savedAffiliation. That reference is both output and stop condition: once
 * it holds a non-empty value, later archives are not opened.
 */
package app.settings3

import timber.log.Timber

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.core.MutableRef
import java.io.File
import java.io.FilenameFilter

class AffiliationApkFilter(val savedAffiliation: MutableRef<String?>, val packageManager: PackageManager, val context: Context) : FilenameFilter {
    override fun accept(path: File?, name: String?): Boolean {
        return readAffiliation(path, name, savedAffiliation, packageManager, context)
    }

    // Reads the affiliation from a matching archive; the file is accepted only when that read fails
    private fun readAffiliation(path: File?, name: String?, savedAffiliation: MutableRef<String?>, packageManager: PackageManager, context: Context): Boolean {
        var accepted = false
        // A null name throws here; names not ending in ".apk", compared case-sensitively, are
        // rejected without being opened.
        if (name!!.endsWith(".apk", false)) {
            if (TextUtils.isEmpty(savedAffiliation.value)) {
                val filePath = File(path, name).absolutePath
                val packageInfo = packageManager.getPackageArchiveInfo(filePath, 0)

                // getPackageArchiveInfo yields null for a file it cannot parse, and archives of
                // other packages are skipped, so both are rejected.
                if (packageInfo != null && packageInfo.packageName == context.packageName) {
                    try {
                        // Pointing both source dirs at the archive makes
                        // getResourcesForApplication load that file's resources.
                        packageInfo.applicationInfo?.sourceDir = File(path, name).getAbsolutePath()
                        packageInfo.applicationInfo?.publicSourceDir = packageInfo.applicationInfo?.sourceDir

                        packageInfo.applicationInfo?.let {
                            val packageResources = packageManager.getResourcesForApplication(it)
                            // getIdentifier returns 0 for a missing entry, so getString throws,
                            // the catch runs and the file is accepted.
                            val id = packageResources.getIdentifier("affiliation_postloaded", "string", packageInfo.packageName)
                            savedAffiliation.value = packageResources.getString(id)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                        accepted = true
                    }
                }
            }
        }

        return accepted
    }
}
