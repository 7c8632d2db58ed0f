/*
 * Turns one service into an account item model. It derives access, selection, display name, status
 * line and a sized photo URL from the service and from currentService, which the caller sets
 * beforehand.
 */
package account.ui

import android.text.TextUtils
import account.ui.model.AccountItemPm
import app.core.ServiceReachability
import com.evsanor.pressreader.android.core.Service
import dimens.DeviceUtils
import text.isNotBlankOrNull
import util.Converter

class ServiceToAccountItemMapper(val serviceReachability: ServiceReachability) : Converter<Service?, AccountItemPm>() {

    var currentService: Service? = null

    override fun convert(from: Service?): AccountItemPm {
        from!!
        val hasAccess = from.offline || !serviceReachability.hasReachableDirect()
        val displayName = if (from.isRegisteredUser || from.offline) from.displayName else null
        val status = if (from.isDeviceAccount)
            null
        else
            from.userInfo?.run {
                if (!TextUtils.isEmpty(accountName)) from.userInfo?.accountName else from.fullName
            } ?: from.fullName ?: ""
        val hasPhotoUrl = from.photoUrl.isNotBlankOrNull()
        val photoUrl = if (hasPhotoUrl) {
            val size = DeviceUtils.dpToPx(40).toString()
            // Appends square size parameters, joined with & when the URL already has a query. For
            // example, a/b.png?id=7 becomes a/b.png?id=7&width=120&height=120 when 40dp is 120px.
            from.photoUrl + (if (from.photoUrl?.contains("?") == true) "&" else "?") + "width=$size&height=$size"
        } else {
            null
        }

        return AccountItemPm(
                hasAccess,
                currentService?.serviceId == from.serviceId,
                from,
                displayName,
                status,
                hasPhotoUrl,
                photoUrl)
    }
}
