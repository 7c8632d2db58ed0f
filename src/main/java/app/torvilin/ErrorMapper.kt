package app.torvilin

import com.evsanor.nationalpost.android.R

/**
 * The text shown for a failed bookmark, collection, share or comment request, picked by the
 * error's message: a missing connection reads as such, any other failure as a problem contacting
 * the server.
 */
class ErrorMapper {
    companion object {
        @JvmStatic
        fun toMessageRes(message: String?): Int = when (message) {
            "No network connection" -> R.string.error_problem_internet_connection
            else -> R.string.error_contacting_server
        }
    }
}
